import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet once on MicroEmulator's headless device, in the tests' own
 * class loader, so that the tests see the game's classes.
 */
final class Phone {


	/**
	 * What the MIDlet made current on its start.
	 */
	static Displayable shown = null;


	/**
	 * Start the phone and the game, once, and wait until the game shows;
	 * then put a blank form in front of it, so that the running game paints
	 * no more while the tests use TextBox.
	 */
	static synchronized void start() throws InterruptedException {
		// Synchronized with this null check, so the headless device starts once however many test
		// classes call this.
		if (shown == null) {
			Headless.main(new String[] {"--usesystemclassloader", "GameMIDlet"});
			Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
			// Wait at most 100 * 50 ms = 5 s for the first screen; if none comes, shown stays null
			// and a later call starts over.
			for (int i = 0; i < 100 && display.getCurrent() == null; i++) {
				Thread.sleep(50);
			}
			shown = display.getCurrent();
			display.setCurrent(new Form(""));
		}
	}


}
