/*
 * Checks the scene helpers one by one: world loading, placing the two models in the arena, the
 * three lights and texture loading. assertAt is shared with MainCanvasTest.
 */
package Quake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.World;

import org.junit.Test;

public class SceneTest {
	
	/**
	 * Compares each axis within 1e-5, since the positions are floats.
	 */
	static void assertAt(float x, float y, float z, Group node) {
		float[] xyz = new float[3];
		node.getTranslation(xyz);
		assertEquals(x, xyz[0], 1e-5f);
		assertEquals(y, xyz[1], 1e-5f);
		assertEquals(z, xyz[2], 1e-5f);
	}
	
	@Test
	public void loadWorldReturnsTheWorldAmongTheRootsOrNull() {
		WorldLoader loader = new WorldLoader();
		World world = loader.loadWorld("/scene.m3g");
		assertNotNull(world);
		// A missing resource gives null rather than an exception.
		assertEquals(2, world.getChildCount());
		assertNull(loader.loadWorld("/missing.m3g"));
	}
	
	@Test
	public void moveGroupsToWorldPlacesBothAtTheirStartPoints() {
		World from = new World();
		World arena = new World();
		Group group = new Group();
		Group cube = new Group();
		from.addChild(group);
		from.addChild(cube);
		group.setTranslation(7, 8, 9);
		// Both models start away from their start points, so the check below shows that placing
		// sets fixed points and does not add to the old ones.
		cube.translate(-1, 0, 4);
		new GroupPlacer().moveGroupsToWorld(group, cube, from, arena);
		// Both groups leave the source world, as a node can have only one parent.
		assertEquals(0, from.getChildCount());
		assertSame(group, arena.getChild(0));
		assertSame(cube, arena.getChild(1));
		assertAt(2.8f, 2.5f, 3.0f, group);
		assertAt(30.5f, 2.5f, 3.0f, cube);
	}
	
	@Test
	public void lightsAreAddedAndTheFillLightReplaced() {
		World world = new World();
		LightSetup lights = new LightSetup();
		Light fill = lights.addFillLight(world);
		Light rim = lights.addRimLight(world);
		assertEquals(Light.AMBIENT, fill.getMode());
		assertEquals(3.0f, fill.getIntensity(), 0);
		assertEquals(0.7f, rim.getIntensity(), 0);
		// Replacing removes the fill light, so the rim light moves to index 0 and the key light is
		// appended after it.
		Light key = lights.replaceKeyLight(world);
		assertEquals(2, world.getChildCount());
		assertSame(rim, world.getChild(0));
		assertSame(key, world.getChild(1));
		assertEquals(Light.AMBIENT, key.getMode());
		assertEquals(6.0f, key.getIntensity(), 0);
	}
	
	@Test
	public void aMissingTextureGivesNullNotTheOneLoadedBefore() throws Exception {
		Phone.start();
		TextureLoader loader = new TextureLoader();
		Image texture = loader.loadTexture("/texture.png");
		assertEquals(16, texture.getWidth());
		// A second call for a missing file must not return the texture loaded by the first.
		assertNull(loader.loadTexture("/missing.png"));
	}
}
