/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: a renderer is not
 * rebuilt, so binding and rendering draw nothing.
 */
package javax.microedition.m3g;

public class Graphics3D {
	
	private static Graphics3D instance = new Graphics3D();
	
	public static Graphics3D getInstance() {
		return instance;
	}
	
	public void bindTarget(Object target) {
	}
	
	public void render(World world) {
	}
	
	public void releaseTarget() {
	}
}
