/*
 * Starts the MIDlet through Phone and checks the arena its canvas builds.
 */
package Quake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.World;

import org.junit.Test;

public class MainCanvasTest {
	
	@Test
	public void startingTheMidletBuildsTheArena() throws Exception {
		MainCanvas canvas = Phone.start();
		assertNotNull(canvas);
		World arena = canvas.arena;
		// The two models come first, at their start points, then the fill light at 3.0 and the rim
		// light at 0.7.
		assertEquals(4, arena.getChildCount());
		SceneTest.assertAt(2.8f, 2.5f, 3.0f, (Group) arena.getChild(0));
		SceneTest.assertAt(30.5f, 2.5f, 3.0f, (Group) arena.getChild(1));
		assertEquals(3.0f, ((Light) arena.getChild(2)).getIntensity(), 0);
		assertEquals(0.7f, ((Light) arena.getChild(3)).getIntensity(), 0);
	}
}
