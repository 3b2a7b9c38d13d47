/*
 * A GameCanvas whose run only sleeps one second, so joining its thread waits that long.
 */
package Quake;

import javax.microedition.lcdui.game.GameCanvas;

public class ShortDelayCanvas extends GameCanvas implements Runnable
{
	
	public ShortDelayCanvas ()
	{
		super(false);
	}
	
	public void run()
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException ie) 
		{
			ie.printStackTrace ();
		}
	}

}
