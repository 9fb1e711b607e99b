import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start job: the phone starts GameMIDlet, which shows the game canvas.
 */
public class GameMIDletTest {


	@Test
	public void startShowsTheGameCanvasAtTheScreenSize() throws Exception {
		// Phone.start starts the game only once, so this checks the start made by whichever test
		// ran first.
		Phone.start();
		assertTrue(Phone.shown instanceof Game);
		assertEquals(176, GameMIDlet.screenWidth);
		assertEquals(220, GameMIDlet.screenHeight);
	}


}
