/*
 * Moves a group and a cube from one M3G world into another and places them at fixed positions. The
 * group is turned 90 degrees about the y axis; the cube keeps its orientation.
 */
package Quake;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;



public class GroupPlacer {
	
	private float[] up = {0, 1, 0, 0};
	
	public void moveGroupsToWorld(Group group, Group cube, World externWorld, 
			World cubeWorld) {		
		// Removed first because an M3G node can have only one parent, and addChild rejects a node
		// that already has one.
		externWorld.removeChild(group);
		cubeWorld.addChild(group);
		
		Transform transfInv = new Transform();
		cubeWorld.getTransformTo(group, transfInv);
		transfInv.transform(up);
		
		group.postRotate(90.0f, 0, 0.01f, 0);
		// Clearing the translation before translate makes (2.8, 2.5, 3.0) an absolute position
		// rather than an offset.
		group.setTranslation(0,0,0);
		group.translate(2.8f, 2.5f, 3.0f);
		externWorld.removeChild(cube);
		cubeWorld.addChild(cube);
		Transform transInv = new Transform();
		cubeWorld.getTransformTo(cube, transInv);
		transInv.transform(up);
		
		// A zero angle leaves the cube's orientation unchanged.
		cube.postRotate(0.0f, 0, 0.01f, 0);
		cube.setTranslation(0,0,0);
		cube.translate(30.5f, 2.5f, 3.0f);
	}

}
