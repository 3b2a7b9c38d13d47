/*
 * A GameCanvas whose run only sleeps 19.5 seconds, so joining its thread waits that long.
 */
package Quake;

import javax.microedition.lcdui.game.GameCanvas;

public class LongDelayCanvas extends GameCanvas implements Runnable
{
	
	public LongDelayCanvas ()
	{
		super(false);
	}
	
	public void run()
	{
		try
		{
			Thread.sleep(19500);
		}
		catch (InterruptedException ie) 
		{
			ie.printStackTrace ();
		}
	}

}
