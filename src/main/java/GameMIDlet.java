import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * GameMIDlet
 * The MIDlet the phone starts: shows the game canvas and holds the screen size.
 */
public final class GameMIDlet extends MIDlet {


	/**
	 * Screen size, taken from the game canvas.
	 */
	public static int screenWidth, screenHeight;

	/**
	 * The game canvas, created on the first start.
	 */
	private Game game = null;


	/**
	 * Start, or carry on after a pause.
	 */
	public void startApp() {
		if (game == null) {
			game = new Game();
			screenWidth = game.getWidth();
			screenHeight = game.getHeight();
		}
		game.start();
		Display.getDisplay(this).setCurrent(game);
	}


	/**
	 * Pause: stop the music.
	 */
	public void pauseApp() {
		if (game != null) {
			game.music.stop();
		}
	}


	/**
	 * Quit: stop the music.
	 * @param unconditional
	 */
	public void destroyApp(boolean unconditional) {
		pauseApp();
	}


}
