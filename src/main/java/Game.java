import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game
 * The game canvas: runs the loop, takes the keys and draws the screens.
 */
public final class Game extends Canvas implements Runnable {


	/**
	 * Random numbers for the sprites' modes.
	 */
	public static Random random = new Random();

	/**
	 * Time of one tick, in milliseconds (about 20 a second).
	 */
	private final static int TICK = 50;

	/**
	 * Screens.
	 */
	public final static int
		STATE_STORY = 0,
		STATE_BRIEFING = 1,
		STATE_PLAY = 2;

	/**
	 * Kinds of the pooled sprites, kept in Sprite.extra; 0 is a free sprite.
	 */
	public final static int
		KIND_FREE = 0,
		KIND_ENEMY = 1,
		KIND_ENEMY_SHOT = 2,
		KIND_PLAYER_SHOT = 3,
		KIND_EXPLOSION = 4;

	/**
	 * Movement modes, taken in turn by each kind.
	 */
	private final static int[]
		ENEMY_MODES = {4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 25, 39, 46, 47},
		ENEMY_SHOT_MODES = {0, 1, 2, 3, 5, 30, 31, 33, 34, 35, 36, 37},
		PLAYER_SHOT_MODES = {32, 40, 41, 42, 43, 44, 45};

	/**
	 * Ticks between two enemies.
	 */
	private final static int ENEMY_INTERVAL = 30;

	/**
	 * Frame sizes of the sprite images.
	 */
	private final static int
		PLAYER_WIDTH = 16, PLAYER_HEIGHT = 12,
		ENEMY_SIZE = 16,
		SHOT_SIZE = 6,
		EXPLOSION_SIZE = 16;

	/**
	 * The story, shown first.
	 */
	private final static String STORY = "The year is 2097.\\n\\nThe colonies"
		+ " have gone quiet.\\n\\nOne ship is left to find out why.\\n\\n"
		+ "Yours.";

	/**
	 * The briefing: the controls, on two pages.
	 */
	private final static String BRIEFING = "BRIEFING\\n\\nEnemy ships are"
		+ " coming in from the right. Stop them before they reach the colonies."
		+ "\\pCONTROLS\\n\\nThe arrows move your ship.\\n\\nFIRE shoots.\\n\\n"
		+ "Press FIRE to start.";

	/**
	 * The music.
	 */
	public final MidiPlayer music = new MidiPlayer();

	/**
	 * The current screen.
	 */
	public int state = STATE_STORY;

	/**
	 * The player and the pool of enemies, shots and explosions.
	 */
	public final Sprite player;
	public final Sprite[] pool = new Sprite[24];

	/**
	 * Images.
	 */
	private Image titleImage, panelImage, enemyImage, shotImage, explosionImage;

	/**
	 * Ticks played, and the next entry of each mode table.
	 */
	private int ticks = 0, enemyMode = 0, enemyShotMode = 0, playerShotMode = 0;

	/**
	 * Game actions held down, and pressed since the last tick, as bits.
	 */
	private int held = 0, pressed = 0;

	/**
	 * The loop thread, started once.
	 */
	private Thread thread = null;


	/**
	 * Constructor.
	 */
	public Game() {
		setFullScreenMode(true);
		TextBox.init();
		titleImage = load("/title.png");
		panelImage = load("/panel.png");
		enemyImage = load("/enemy.png");
		shotImage = load("/shot.png");
		explosionImage = load("/explosion.png");
		player = new Sprite(load("/player.png"), PLAYER_WIDTH, PLAYER_HEIGHT);
		player.setPosition(8, 100);
		player.setHitBox(2, 2, PLAYER_WIDTH - 4, PLAYER_HEIGHT - 4);
		for (int i = 0; i < pool.length; i++) {
			pool[i] = new Sprite(enemyImage, ENEMY_SIZE, ENEMY_SIZE);
			pool[i].active = false;
		}
	}


	/**
	 * Load an image from the JAR.
	 * @param name
	 * @return The image, or null if it can't be read.
	 */
	private static Image load(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			System.out.println("load " + name + " error: " + e);
			return null;
		}
	}


	/**
	 * Start the loop and the story on the first call; play the current
	 * screen's music.
	 */
	public void start() {
		if (thread == null) {
			setState(STATE_STORY);
			thread = new Thread(this);
			thread.start();
		}
		playMusic();
	}


	/**
	 * Play the current screen's track: 0 for the story and the briefing, 1 in
	 * play.
	 */
	private void playMusic() {
		music.play(state == STATE_PLAY ? 1 : 0, -1);
	}


	/**
	 * Go to a screen.
	 * @param newState
	 */
	void setState(int newState) {
		state = newState;
		if (state == STATE_STORY) {
			TextBox.open(0, 0, GameMIDlet.screenWidth, GameMIDlet.screenHeight,
					0, 1, 0);
			TextBox.setText(STORY);
		} else if (state == STATE_BRIEFING) {
			TextBox.open(8, 16, GameMIDlet.screenWidth - 16,
					GameMIDlet.screenHeight - 32, 0, 0, 0);
			TextBox.setTextWrapped(BRIEFING, true);
		}
		playMusic();
	}


	/**
	 * The loop: update and repaint.
	 */
	public void run() {
		while (true) {
			long start = System.currentTimeMillis();
			tick();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(Math.max(1, TICK - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}


	/**
	 * Update the game by one tick.
	 */
	void tick() {
		int keys;
		synchronized (this) {
			keys = pressed;
			pressed = 0;
		}
		boolean fire = (keys & (1 << FIRE)) != 0;
		if (state == STATE_STORY) {
			if (fire) {
				setState(STATE_BRIEFING);
			}
		} else if (state == STATE_BRIEFING) {
			if ((keys & (1 << UP)) != 0) {
				TextBox.scrollBy(-1);
			}
			if ((keys & (1 << DOWN)) != 0) {
				TextBox.scrollBy(1);
			}
			if (fire) {
				if (TextBox.isAtLastPage()) {
					setState(STATE_PLAY);
				} else {
					TextBox.scrollBy(1);
				}
			}
		} else {
			play(fire);
		}
	}


	/**
	 * One tick of play.
	 * @param fire FIRE was pressed.
	 */
	private void play(boolean fire) {
		int keys = held;
		int dx = ((keys & (1 << RIGHT)) != 0 ? 3 : 0) - ((keys & (1 << LEFT)) != 0 ? 3 : 0);
		int dy = ((keys & (1 << DOWN)) != 0 ? 3 : 0) - ((keys & (1 << UP)) != 0 ? 3 : 0);
		player.move(dx, dy);
		player.setFrame((ticks >> 2) & 1);
		Sprite.targetX = player.posX;
		Sprite.targetY = player.posY;

		if (fire) {
			spawn(KIND_PLAYER_SHOT, player.posX + PLAYER_WIDTH, player.posY + 3,
					PLAYER_SHOT_MODES[playerShotMode++ % PLAYER_SHOT_MODES.length]);
		}
		if (ticks++ % ENEMY_INTERVAL == 0) {
			int mode = ENEMY_MODES[enemyMode++ % ENEMY_MODES.length];
			// Mode 11 flies right, so it comes in from the left.
			spawn(KIND_ENEMY, mode == 11 ? 0 : GameMIDlet.screenWidth - ENEMY_SIZE,
					25 + Math.abs(random.nextInt() % 150), mode);
		}

		for (int i = 0; i < pool.length; i++) {
			Sprite s = pool[i];
			if (s.extra == KIND_EXPLOSION && s.frameStep > s.lastFrame) {
				s.extra = KIND_FREE;
			}
			if (!s.active) {
				continue;
			}
			s.counter++;
			s.update();
			s.setFrame((s.counter >> 2) & 1);
			if (s.posX < -s.frameWidth || s.posX > GameMIDlet.screenWidth
					|| s.posY < -s.frameHeight || s.posY > GameMIDlet.screenHeight) {
				s.active = false;
				s.extra = KIND_FREE;
			} else if (s.extra == KIND_ENEMY && (random.nextInt() & 63) == 0) {
				spawn(KIND_ENEMY_SHOT, s.posX, s.posY + (ENEMY_SIZE - SHOT_SIZE) / 2,
						ENEMY_SHOT_MODES[enemyShotMode++ % ENEMY_SHOT_MODES.length]);
			}
		}

		for (int i = 0; i < pool.length; i++) {
			Sprite s = pool[i];
			if (s.extra == KIND_PLAYER_SHOT) {
				for (int j = 0; j < pool.length; j++) {
					if (pool[j].extra == KIND_ENEMY && s.collidesWith(pool[j])) {
						explode(s);
						explode(pool[j]);
					}
				}
			} else if (s.extra != KIND_FREE && s.collidesWith(player)) {
				explode(s);
			}
		}
	}


	/**
	 * Put a free sprite of the pool into play.
	 * @param kind
	 * @param x
	 * @param y
	 * @param mode Movement mode.
	 */
	private void spawn(int kind, int x, int y, int mode) {
		for (int i = 0; i < pool.length; i++) {
			Sprite s = pool[i];
			if (s.extra == KIND_FREE) {
				if (kind == KIND_ENEMY) {
					s.setFrames(enemyImage, ENEMY_SIZE, ENEMY_SIZE);
				} else {
					s.setFrames(shotImage, SHOT_SIZE, SHOT_SIZE);
				}
				s.setPosition(x, y);
				s.setMode(mode);
				s.active = true;
				s.counter = 0;
				s.extra = kind;
				return;
			}
		}
	}


	/**
	 * Put a sprite out with an explosion at its place.
	 * @param s
	 */
	private static void explode(Sprite s) {
		s.active = false;
		s.extra = KIND_EXPLOSION;
		s.frameStep = 0;
		s.lastFrame = 0;
	}


	/**
	 * Draw the current screen.
	 * @param g
	 */
	protected void paint(Graphics g) {
		int width = GameMIDlet.screenWidth;
		int height = GameMIDlet.screenHeight;
		g.setClip(0, 0, width, height);
		g.setColor(state == STATE_PLAY ? 0x000030 : 0xFFFFFF);
		g.fillRect(0, 0, width, height);
		if (state == STATE_STORY) {
			TextBox.drawText(g, true, titleImage);
		} else if (state == STATE_BRIEFING) {
			TextBox.drawNineSlice(g, panelImage, 8, 16, width - 16, height - 32);
			TextBox.drawPanel(g, true, true);
		} else {
			for (int i = 0; i < pool.length; i++) {
				pool[i].paint(g);
			}
			for (int i = 0; i < pool.length; i++) {
				if (pool[i].extra == KIND_EXPLOSION) {
					pool[i].paintStrip(g, explosionImage, EXPLOSION_SIZE, EXPLOSION_SIZE);
				}
			}
			player.paint(g);
		}
	}


	/**
	 * A key goes down.
	 * @param keyCode
	 */
	protected synchronized void keyPressed(int keyCode) {
		int bit = 1 << getGameAction(keyCode);
		held |= bit;
		pressed |= bit;
	}


	/**
	 * A key goes up.
	 * @param keyCode
	 */
	protected synchronized void keyReleased(int keyCode) {
		held &= ~(1 << getGameAction(keyCode));
	}


}
