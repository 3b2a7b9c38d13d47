/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: keeps a light's
 * mode and intensity; lights nothing.
 */
package javax.microedition.m3g;

public class Light extends Node {
	
	public static final int AMBIENT = 128;
	
	private int mode = 129; // DIRECTIONAL
	private float intensity = 1.0f;
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
	
	public float getIntensity() {
		return intensity;
	}
}
