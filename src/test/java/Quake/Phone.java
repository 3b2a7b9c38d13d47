package Quake;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Quake_2 once in MicroEmulator's phone without a window, as README's start command does
 * with one, and hands on its screen.
 */
class Phone {
	
	private static MainCanvas canvas;
	
	static synchronized MainCanvas start() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] {"--appclassloader", "system", "Quake.Quake_2"});
			for (int i = 0; i < 100 && canvas == null; i++) {
				Thread.sleep(100);
				MIDlet midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
				if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof MainCanvas) {
					canvas = (MainCanvas) Display.getDisplay(midlet).getCurrent();
				}
			}
		}
		return canvas;
	}
}
