/*
 * Checks MidiPlayer through its static player field: replaying the running track keeps the same
 * Player, a new track closes the old one and starts another, a finished track starts afresh, and
 * stop or a missing track leaves the field null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MidiPlayer: one track at a time, from the JAR's resources.
 */
public class MidiPlayerTest {


	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}


	@Test(timeout = 10000)
	public void playsOneTrackAtATime() throws Exception {
		MidiPlayer music = new MidiPlayer();
		music.play(0, 1);
		Player first = MidiPlayer.player;
		assertEquals(Player.STARTED, first.getState());
		music.play(0, 1);
		assertSame(first, MidiPlayer.player);
		music.play(1, 1);
		assertEquals(Player.CLOSED, first.getState());
		assertNotSame(first, MidiPlayer.player);
		assertEquals(Player.STARTED, MidiPlayer.player.getState());
		// A track that has played its loops to the end plays again.
		Player second = MidiPlayer.player;
		// Waits for the one-loop track to end on its own; the 10-second timeout bounds this wait.
		while (second.getState() == Player.STARTED) {
			Thread.sleep(100);
		}
		Thread.sleep(100);
		music.play(1, 1);
		assertNotSame(second, MidiPlayer.player);
		assertEquals(Player.STARTED, MidiPlayer.player.getState());
		music.stop();
		assertNull(MidiPlayer.player);
	}


	@Test
	public void aMissingTrackLeavesNoPlayer() {
		MidiPlayer music = new MidiPlayer();
		music.play(9, 1);
		assertNull(MidiPlayer.player);
	}


}
