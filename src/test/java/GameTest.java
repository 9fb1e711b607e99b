/*
 * Drives Game through its screens and one round of play by pressing keys and calling tick
 * directly, without the loop thread. Each test builds its own Game after the shared phone start,
 * and the briefing checks read TextBox's static page state, which setState prepares.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's screens, driven by keys, one tick at a time.
 */
public class GameTest {


	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}


	/**
	 * Releasing before the tick clears the held bit, so only the pressed bit reaches tick: one
	 * action, and the ship does not move.
	 */
	private static void press(Game game, int action) {
		game.keyPressed(game.getKeyCode(action));
		game.keyReleased(game.getKeyCode(action));
		game.tick();
	}


	@Test
	public void storyAndBriefingLeadToPlay() {
		Game game = new Game();
		game.setState(Game.STATE_STORY);
		press(game, Canvas.FIRE);
		assertEquals(Game.STATE_BRIEFING, game.state);
		press(game, Canvas.DOWN);
		assertEquals(1, TextBox.pageIndex);
		press(game, Canvas.UP);
		assertEquals(0, TextBox.pageIndex);
		press(game, Canvas.FIRE);
		assertEquals(Game.STATE_BRIEFING, game.state);
		assertTrue(TextBox.isAtLastPage());
		press(game, Canvas.FIRE);
		assertEquals(Game.STATE_PLAY, game.state);
	}


	private static Sprite find(Game game, int kind) {
		for (int i = 0; i < game.pool.length; i++) {
			if (game.pool[i].extra == kind) {
				return game.pool[i];
			}
		}
		return null;
	}


	@Test
	public void fireShootsRightAndAHitPutsShotAndEnemyOut() {
		Game game = new Game();
		game.setState(Game.STATE_PLAY);
		press(game, Canvas.FIRE);
		Sprite shot = find(game, Game.KIND_PLAYER_SHOT);
		assertNotNull(shot);
		assertTrue(shot.active);
		int x = shot.posX;
		game.tick();
		assertTrue(shot.posX > x);

		// An enemy exists because the first play tick spawns one: ticks starts at 0, and 0 % 30 is
		// 0.
		Sprite enemy = find(game, Game.KIND_ENEMY);
		enemy.setPosition(shot.posX + 20, shot.posY - 5);
		enemy.setMode(8);
		game.tick();
		assertFalse(shot.active);
		assertFalse(enemy.active);
		assertEquals(Game.KIND_EXPLOSION, shot.extra);
		assertEquals(Game.KIND_EXPLOSION, enemy.extra);
	}


}
