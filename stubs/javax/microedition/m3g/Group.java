/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: children in
 * order, each with at most one parent.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
	
	private Vector children = new Vector();
	
	public void addChild(Node child) {
		if (child.parent != null) {
			throw new IllegalArgumentException("node already has a parent");
		}
		child.parent = this;
		children.addElement(child);
	}
	
	public void removeChild(Node child) {
		if (children.removeElement(child)) {
			child.parent = null;
		}
	}
	
	public Node getChild(int index) {
		return (Node) children.elementAt(index);
	}
	
	public int getChildCount() {
		return children.size();
	}
}
