/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: keeps the
 * translation; rotations are not computed.
 */
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	
	private float[] translation = new float[3];
	
	public void setTranslation(float tx, float ty, float tz) {
		translation[0] = tx;
		translation[1] = ty;
		translation[2] = tz;
	}
	
	public void translate(float tx, float ty, float tz) {
		setTranslation(translation[0] + tx, translation[1] + ty, translation[2] + tz);
	}
	
	public void getTranslation(float[] xyz) {
		System.arraycopy(translation, 0, xyz, 0, 3);
	}
	
	public void postRotate(float angle, float ax, float ay, float az) {
	}
}
