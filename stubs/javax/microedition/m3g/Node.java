/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: a node and its
 * one parent.
 */
package javax.microedition.m3g;

public abstract class Node extends Transformable {
	
	Node parent;
	
	/**
	 * Computes no transform: leaves the given one as it is (identity when new).
	 */
	public boolean getTransformTo(Node target, Transform transform) {
		return true;
	}
}
