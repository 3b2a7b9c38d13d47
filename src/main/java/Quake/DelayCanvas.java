/*
 * A GameCanvas whose run, on its own thread, sleeps twelve seconds and then sets ready from 0 to 1
 * for callers to poll.
 */
package Quake;

import javax.microedition.lcdui.game.GameCanvas;

public class DelayCanvas extends GameCanvas implements Runnable
{
	public int ready;
	
	public DelayCanvas ()
	{
		super(false);
		this.ready = 0;
	}
	
	public void run()
	{
		try
		{
			Thread.sleep(12000);
			this.ready = 1;
		}
		catch (InterruptedException ie) 
		{
			ie.printStackTrace ();
		}
	}

}
