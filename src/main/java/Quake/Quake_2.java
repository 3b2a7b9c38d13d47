/*
 * MIDlet entry point: the constructor gets the display, builds a MainCanvas from this MIDlet and
 * that display, and shows it, while the lifecycle methods do nothing.
 */
package Quake;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Quake_2 extends MIDlet {
	
	private static MainCanvas mainCanvas;
	private static Display display;
	
	public Quake_2() {
		
		display = Display.getDisplay(this);
		mainCanvas = new MainCanvas(this, display);
		display.setCurrent(mainCanvas);
	}
	
	public void startApp(){
		
	}
	
	public void pauseApp(){
		
	}
	
	public void destroyApp(boolean unconditional){
		
	}

}
