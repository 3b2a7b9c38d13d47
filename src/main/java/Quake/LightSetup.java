/*
 * Creates ambient and default-mode lights and adds them to a world, keeping references so the fill
 * light can later be swapped for a brighter key light.
 */
package Quake;

import javax.microedition.m3g.Light;
import javax.microedition.m3g.World;

public class LightSetup {
	
	private Light keyLight;
	private Light fillLight;
	private Light rimLight;
	
	public LightSetup() {
	}
	
	public Light addFillLight(World world){
		fillLight = new Light();
		fillLight.setMode(Light.AMBIENT);
		fillLight.setIntensity(3.0f);
		world.addChild(fillLight);
		return fillLight;
	}
	
	public Light addRimLight(World world){
		rimLight = new Light();
		// No mode is set, so the light keeps M3G's default directional mode.
		rimLight.setIntensity(0.7f);
		world.addChild(rimLight);
		return rimLight;
	}
	
	public Light replaceKeyLight(World world){
		// Removes the light stored by addFillLight, so it only takes effect after that method has
		// run.
		world.removeChild(fillLight);
		keyLight = new Light();
		keyLight.setMode(Light.AMBIENT);
		keyLight.setIntensity(6.0f);
		world.addChild(keyLight);
		return keyLight;
	}
}
