/*
 * Tests Sprite against a made-up strip of two 16-pixel frames, red then green, so a drawn pixel's
 * colour shows which frame was painted. The target is static on Sprite, so each test that uses it
 * sets both coordinates first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sprite: movement modes, bounds, collisions and drawing.
 */
public class SpriteTest {


	private static Image strip;


	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
		// Two 16x16 frames: red, then green.
		int[] rgb = new int[32 * 16];
		for (int i = 0; i < rgb.length; i++) {
			// In each 32-pixel row, columns 0 to 15 are red and 16 to 31 green.
			rgb[i] = i % 32 < 16 ? 0xFFFF0000 : 0xFF00FF00;
		}
		strip = Image.createRGBImage(rgb, 32, 16, false);
	}


	private static Sprite sprite(int x, int y, int mode) {
		Sprite s = new Sprite(strip, 16, 16);
		s.setPosition(x, y);
		s.setMode(mode);
		return s;
	}


	@Test
	public void aStraightShotMovesByItsVelocityEachTick() {
		Sprite s = sprite(10, 50, 32);
		s.update();
		s.update();
		// Two ticks at 4096 >> 8 = 16 pixels each take x from 10 to 42.
		assertEquals(10 + 2 * (4096 >> 8), s.posX);
		assertEquals(50, s.posY);
	}


	@Test
	public void arenaModesTurnBackAtTheirBounds() {
		Sprite left = sprite(60, 100, 7);
		left.update();
		assertTrue(left.posX >= 65);
		Sprite top = sprite(100, 20, 20);
		top.update();
		assertTrue(top.posY >= 25);
	}


	@Test
	public void mode30HeadsAtTheTarget() {
		Sprite.targetX = 100;
		Sprite.targetY = 50;
		Sprite s = sprite(0, 0, 30);
		for (int i = 0; i < 10; i++) {
			s.update();
		}
		// sqrt(100 * 100 + 50 * 50) = 111: velocity (100, 50) * 2048 / 111.
		assertEquals(10 * 1845 >> 8, s.posX);
		assertEquals(10 * 922 >> 8, s.posY);
	}


	@Test
	public void modesChangeOnTheirConditions() {
		Sprite.targetX = 100;
		Sprite.targetY = 100;
		// Mode 39 holds at 100 pixels from the target but turns into 38 at 50.
		Sprite far = sprite(0, 100, 39);
		far.update();
		assertEquals(39, far.mode);
		assertTrue(far.posX > 0);
		Sprite near = sprite(50, 100, 39);
		near.update();
		assertEquals(38, near.mode);

		// Mode 23 stays as it is at x 176, while mode 25 at x 150 turns into 22.
		Sprite outside = sprite(176, 50, 23);
		outside.update();
		assertEquals(23, outside.mode);
		Sprite inside = sprite(150, 50, 25);
		inside.update();
		assertEquals(22, inside.mode);
	}


	@Test
	public void moveStopsAtTheBounds() {
		// The clamp range for a 16-pixel frame: x from -8 to 160, y from 10 to 184.
		Sprite s = sprite(50, 50, -1);
		s.move(1000, 1000);
		assertEquals(176 - 16, s.posX);
		assertEquals(200 - 16, s.posY);
		s.move(-1000, -1000);
		assertEquals(-8, s.posX);
		assertEquals(10, s.posY);
	}


	@Test
	public void collisionsUseTheHitBoxesOfActiveSprites() {
		// Sprite b's frame starts at x 12, overlapping a's 0 to 16; a hit box offset of 6 moves
		// its box to start at 18, past a's edge.
		Sprite a = sprite(0, 0, -1);
		Sprite b = sprite(12, 0, -1);
		assertTrue(a.collidesWith(b));
		b.setHitBox(6, 0, 10, 16);
		assertFalse(a.collidesWith(b));
		b.setHitBox(0, 0, 16, 16);
		b.active = false;
		assertFalse(a.collidesWith(b));
	}


	@Test
	public void paintDrawsTheChosenFrameAndHoldsAtTheLast() {
		Image screen = Image.createImage(176, 220);
		Sprite s = sprite(20, 30, -1);
		// Frame 5 is past the last frame, 1, so green is drawn; pixel (25, 35) lies inside the
		// sprite placed at (20, 30).
		s.setFrame(5);
		s.paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, 25, 35, 1, 1);
		assertEquals(0xFF00FF00, rgb[0]);
	}


	@Test
	public void paintStripStepsThroughTheStrip() {
		Image screen = Image.createImage(176, 220);
		Sprite s = sprite(20, 30, -1);
		s.paintStrip(screen.getGraphics(), strip, 16, 16);
		assertEquals(1, s.lastFrame);
		assertEquals(1, s.frameStep);
		s.paintStrip(screen.getGraphics(), strip, 16, 16);
		assertEquals(2, s.frameStep);
	}


}
