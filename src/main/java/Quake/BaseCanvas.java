/*
 * A bare GameCanvas whose constructor passes false, so key events are not suppressed.
 */
package Quake;

import javax.microedition.lcdui.game.GameCanvas;

public class BaseCanvas extends GameCanvas {
	  
	public BaseCanvas() {
		
		
		  super(false);
	  }
 }
