/*
 * Moves, animates and draws one game object whose frames sit side by side in one image strip.
 * Position is held twice: whole pixels in posX/posY for drawing, move() and collisions, and 8.8
 * fixed point in fixedX/fixedY for update(). setMode anchors the fixed position and origin at the
 * current pixel spot and seeds velocity, drift, bounce and duration for a movement pattern. Each
 * update() call then steers by that mode, adds drift and bounce, and copies the fixed position
 * back to pixels. Steering reads the shared static target point and uses integer sin, cos and sqrt
 * helpers built on degree tables scaled by 4096.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {

	// ========================= Variaveis de Instancia ============================

	private Image    	image;
	/**
	 * Index of the strip frame drawn by paint, set through setFrame.
	 */
	private int      	frame;

	public int		 	frameWidth;					/** Tamanho do Frame*/
	public int 		 	frameHeight;

	/**
	 * Held in 8.8 fixed point, so a pixel coordinate times 256.
	 */
	private int		 	fixedX,fixedY;				/** Posicao fixa no espaço de coordenadas*/
	/**
	 * Bounce reverses around originY, and mode 15 orbits around this point.
	 */
	private int		 	originX = 0,originY = 0;	/** Posicao original, usado para fins de calculo*/

	/**
	 * Hitbox offsets are relative to posX/posY; width and height default to the frame size.
	 */
	private int		 	hitX=0,hitY=0,hitWidth;
	private int			hitHeight;					/** Dimensoes do Hitbox*/

	/**
	 * Units are 1/256 pixel per update, so 1024 moves 4 pixels a step.
	 */
	private int      	velocityX=0, velocityY=0;	/** Velocidades no eixo x e y*/
	private int			driftX = 0;					/** Da um drift na velocidade de eixo x*/
	private int 		bounce = 0;					/** Faz com que a sprite se movimente na formato de sino*/
	private int			angle = 90;					/** Angulo, usado para fins de calculo*/
	private int 		orbitRadius = 0;			/** Distancia do ponto que ele orbita, usado para fins de calculo*/
	/**
	 * Steps left before modes 7 and 20-22 pick a new random heading.
	 */
	private byte		turnCounter = 10;			/** Contador de Turn*/

	/**
	 * Static, so every sprite in mode 39 shares and advances the same fan angle.
	 */
	private static int	sweepAngle = 0;				/** Angulo de Varrimento*/

	/* - Variaveis de controle de AI para a view - */
	public static int targetX;						/** Local de referencia*/
	public static int targetY;

	public boolean 		active  = true;				/** Ativo; quando falso nao eh pintado nem colide*/
	public boolean 		wrapX   = false;
	public boolean 		wrapY	= false;
	public boolean 		hidden  = false;
	public boolean 		locked  = false;
	public boolean 		repeat  = true;
	public byte    		direction = 1;				/** Direcao para qual ele esta virado*/
	public byte    		lastFrame = -1;				/** Ultimo Frame da Sprite*/

	public byte    		mode = -1;					/** Modo de movimento 
														   Define sua forma de Movimentação */
	public short   		duration = 8;				/** O tempo limite de validade que ele tem*/
	/**
	 * Only read by mode 31, which stops re-aiming once it reaches 40.
	 */
	public int     		counter = 0;				/** Contador, usado para fins de calculo*/
	public int     		posX, posY;					/** Posicao no espaco de coodenadas*/
	public int     		frameCount;					/** Numero de Frames que tem*/
	public int      	extra = 0;

	public int      	frameStep = 0; 				/** Frame atual da tira em paintStrip*/

	/** 
	 * Tabela de Cosseno (0 a 90 graus) multiplicado por 4096
	 */
	public static short[] 	cosTable = {
		4096, 4095, 4093, 4090, 4086, 4080, 4073, 4065, 4056, 4045,
		4033, 4020, 4006, 3991, 3974, 3956, 3937, 3917, 3895, 3872,
		3848, 3823, 3797, 3770, 3741, 3712, 3681, 3649, 3616, 3582,
		3547, 3510, 3473, 3435, 3395, 3355, 3313, 3271, 3227, 3183,
		3137, 3091, 3043, 2995, 2946, 2896, 2845, 2793, 2740, 2687,
		2632, 2577, 2521, 2465, 2407, 2349, 2290, 2230, 2170, 2109,
		2048, 1985, 1922, 1859, 1795, 1731, 1665, 1600, 1534, 1467,
		1400, 1333, 1265, 1197, 1129, 1060,  990,  921,  851,  781,
		 711,  640,  570,  499,  428,  356,  285,  214,  142,   71,
		   0
	};
	/** 
	 * Tabela de Seno (0 a 90 graus) multiplicado por 4096
	 */
	public static short[] sinTable = {
		   0,   71,  142,  214,  285,  356,  428,  499,  570,  640,
		 711,  781,  851,  921,  990, 1060, 1129, 1197, 1265, 1333,
		1400, 1467, 1534, 1600, 1665, 1731, 1795, 1859, 1922, 1985,
		2047, 2109, 2170, 2230, 2290, 2349, 2407, 2465, 2521, 2577,
		2632, 2687, 2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091,
		3137, 3183, 3227, 3271, 3313, 3355, 3395, 3435, 3473, 3510,
		3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823,
		3848, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020,
		4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095,
		4096
	};

	// ============================= Variaveis de Instancia ============================ 
	// =============================== Construtores ==============================
	public Sprite( Image image, int frameWidth, int frameHeight ) 
	{
		/** 
		 * Usa o bitmap e separa as dimensoes que se queira
		 */
		this.image       = image;
		this.frameHeight = frameHeight;
		this.frameWidth  = frameWidth;
		this.hitWidth    = frameWidth;
		this.hitHeight   = frameHeight;
		// Integer division drops partial frames: a 100-pixel strip with 24-pixel frames gives 4
		// frames.
		this.frameCount  = image.getWidth() / frameWidth;
	}
	
	// =============================== Construtores ==============================
	// ============================== Modificadores ==============================
	public final void setPosition(int posX, int posY)
	{
		this.posX = posX;
		this.posY = posY;
	}
	public final void setFrames( Image image, int frameWidth, int frameHeight ) 
	{
		this.image       = image;
		this.frameHeight = frameHeight;
		this.frameWidth  = frameWidth;
		// Hit size resets to the new frame size, but hitX/hitY and the current frame index stay as
		// they were.
		this.hitWidth    = frameWidth;
		this.hitHeight   = frameHeight;
		this.frameCount  = image.getWidth() / frameWidth;
	}
	
	public final void paint( Graphics g )
	{
		if (active) {
			if (mode == 11) { 
				// The clip exposes one frame and the whole strip is drawn shifted left by
				// frame*frameWidth; frame 2 of 16-pixel frames at posX 50 draws the strip at x 18.
				// The clip stays set after return.
				g.setClip(posX, posY, frameWidth, frameHeight);
				// drawRegion copies just the frame's region and mirrors it, so no strip offset is
				// needed here.
				g.drawRegion(image, frameWidth * frame, 0, frameWidth, frameHeight, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, posX, posY, Graphics.TOP | Graphics.LEFT);
			} else {
				g.setClip(posX, posY, frameWidth, frameHeight);
				g.drawImage(image, posX - (frameWidth * frame), posY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final void paintStrip( Graphics g, Image stripImage, int stripFrameWidth, int stripFrameHeight ) 
	{
		// Index of the strip's final frame; a 64-pixel strip of 16-pixel frames gives 3.
		lastFrame = (byte)( stripImage.getWidth() / stripFrameWidth - 1 );

		g.setClip(posX, posY, stripFrameWidth, stripFrameHeight);
		// frameStep advances after each draw and is never wrapped here, so callers compare it with
		// lastFrame.
		g.drawImage(stripImage, posX - (stripFrameWidth * (frameStep++)), posY, Graphics.TOP | Graphics.LEFT);
	}

	public final void setFrame( int frame ) 
	{
		// Clamps only the upper end: with 4 frames, setFrame(9) selects frame 3.
		this.frame = Math.min( frame, frameCount - 1 );
	}

	/**
	 * Inclui os calculos de velocidade de acodo com o Modo selecionado
	 */
	public final void update() 
	{

		// Heading turns 6 degrees a step at speed 1024 with a constant 128 leftward bias; at angle
		// 90 this gives vx -128 and vy 1024.
		if (mode == 6 || mode == 4)	{
			angle += 6;

			velocityX = ((1024 * cos( angle )) / (4096)) - 128;
			velocityY = (1024 * sin( angle )) / (4096);
		} else if (mode == 31) {
			int distance = sqrt( ( posY - targetY ) * ( posY - targetY ) + ( posX - targetX ) * ( posX - targetX ) );
			if( counter<40 && distance !=0 )
			{
				// The shifts cancel, leaving dx*768/distance, a 3-pixel step toward the target: dx
				// 30, dy 40, distance 50 gives vx 460, vy 614.
				velocityX = ((targetX - posX) << 8) * (768) / (distance << 8) ;
				velocityY = ((targetY - posY) << 8) * (768) / (distance << 8) ;
			}

		} else if (mode == 39) {
			int distance = sqrt( ( posY - targetY ) * ( posY - targetY ) + ( posX - targetX ) * ( posX - targetX ) );

			// Within 60 pixels the sprite leaves at speed 1780 along sweepAngle, which then moves
			// 60 degrees, so successive sprites fan out. setMode(38) re-anchors position but keeps
			// this velocity, and the rest of update() runs under mode 38.
			if( distance <= 60 ) {
				velocityX = ((1780 * cos(sweepAngle)) / (4096));
				velocityY = ((1780 * sin(sweepAngle)) / (4096));
				sweepAngle += 60;

				setMode( 38 );
			}	else	{
				velocityX = ((targetX - posX) << 8) * (768) / (distance << 8) ;
				velocityY = ((targetY - posY) << 8) * (768) / (distance << 8) ;
			}

			if (sweepAngle >= 360) { sweepAngle -= 360; }

		} else if (mode == 14) {

			// radius is local, so -188 applies only on the step where angle wraps from 720; other
			// steps subtract 188 from both axes.
			int radius   = 188;
			angle += 6;

			if (angle >= 720) {
				radius = -188;
				angle = 0;
			}

			velocityX = ((2048 * cos( angle )) / (4096)) - radius;
			velocityY = ((2048 * sin( angle )) / (4096)) - radius;
			
		} else if (mode == 15) {
			// Mode 15 places the fixed point on a circle of orbitRadius pixels around the origin;
			// with angle 90 right after setMode(15), sin(0)=0 and cos(0)=4096 put it 80 pixels
			// below the origin.
			fixedX = (((orbitRadius << 8) * sin(angle-90)) / (4096)) + (originX); 
			fixedY = (((orbitRadius << 8) * cos(angle-90)) / (4096)) + (originY);

			// angle moves by 6, so the radius changes every second step: shrinking while
			// (angle-90)/720 is even, growing otherwise.
			if (angle % 12 == 0) {
				if (  ( (angle-90)/720 )%2 == 0 )	{
					--orbitRadius;
				} else {
					orbitRadius++;
				}
			}

			angle -= 6;
		} else if (mode == 9) {
			angle++;
			// sin(angle-90) equals -cos(angle), so modes 9 and 10 swing vertically in opposite
			// phase with peak 865.
			velocityY = (865 * sin(angle - 90)) / (4096);
		} else if (mode == 10) {
			angle++;
			velocityY = (865 * sin(angle + 90)) / (4096);
		} else if (mode > 22 && mode < 26) {
			// Modes 23-25 enter at -2560 until fully left of the right limit, then become 20-22,
			// whose setMode cases keep the velocity.
			if (posX < 176 - frameWidth)	{
				setMode( mode - 3 );
			}

		} else if (mode == 7 || (mode>=20&&mode<=22)) { 
			
			// Keeps the sprite in the box x 65 to 176-frameWidth/2, y 25 to 192-frameHeight by
			// reversing the crossed axis and pinning its fixed coordinate to the edge.
			if (posX < 65 || posX > ( 176 - ( frameWidth >> 1 ) ))	{
				velocityX = -velocityX;

				if (posX < 65) {
					fixedX = (65 << 8);
				} else {
					fixedX = ( 176 - ( frameWidth >> 1 ) ) << 8;
				}
			}

			if (posY < 25 || posY >  (192 - frameHeight) )	{
				velocityY = -velocityY;

				if (posY < 25) {
					fixedY = (25 << 8);
				} else {
					fixedY = (192 - frameHeight) << 8;
				}
			}

			if (--turnCounter == 0)	{
				turnCounter = 10;

				// nextInt()%360 may be negative; sin and cos wrap negative angles.
				int angle = Game.random.nextInt() % 360;

				velocityX = ((1024 * cos( angle )) / (4096));
				velocityY = ((1024 * sin( angle )) / (4096));
			}

		} else if ((mode >= 16 && mode <= 19) || (mode==47)) {
			int distance = sqrt( ( posY - targetY ) * ( posY - targetY ) + ( posX - targetX ) * ( posX - targetX ) );

			// At the right, top or bottom limit a new 4-pixel heading is drawn: above row 104
			// angles 90-179 move left and down, otherwise 180-269 move left and up.
			if( posX >= (176 - frameWidth) || posY <= 16 || posY >= (192 - frameHeight)) {
				if (posY < 104) {
					int angle = Math.abs(Game.random.nextInt()%90) + 90;
					velocityX = ((1024 * cos( angle )) / (4096));
					velocityY = ((1024 * sin( angle )) / (4096));
				} else {
					int angle = Math.abs(Game.random.nextInt()%90) + 180;
					velocityX = ((1024 * cos( angle )) / (4096));
					velocityY = ((1024 * sin( angle )) / (4096));
				}
			}

			// Within 40 pixels the target is chased at 8 pixels a step, overriding the edge
			// heading; zero distance is skipped to avoid dividing by zero.
			if( distance <= 40 && distance !=0 )
			{
				velocityX = ((targetX - posX) << 8) * (2048) / (distance << 8) ;
				velocityY = ((targetY - posY) << 8) * (2048) / (distance << 8) ;
			}
		}

		// Bounce acts as vertical acceleration only off the origin line, so the first step from
		// setMode moves by velocity alone.
		if (fixedY != originY) {
			velocityY += bounce;
		}

		velocityX += driftX;

		fixedX += velocityX;
		fixedY += velocityY;

		// The product of the offsets before and after the step is negative only when the step
		// crossed originY; in mode 1, which starts downward with bounce -255, flipping here keeps
		// the pull aimed back at originY.
		if ( ( (fixedY-velocityY-originY)*(fixedY-originY) ) < 0) {
			bounce = -bounce;
		}

		// Arithmetic shift floors, so fixed -1 gives pixel -1.
		posX = (fixedX >> 8);
		posY = (fixedY >> 8);
	}

	public final void move( int x, int y ) {
		// Each axis is clamped only in the direction moved. fixedX/fixedY are untouched, so the
		// next update() overwrites posX/posY unless setMode or setVelocity re-anchors first.
		if( x > 0 ) 
		{
			posX = Math.min( 176 - frameWidth, posX += x );
		}

		if (x < 0) 
		{
			// Parsed as (-frameWidth)>>1, letting half the sprite leave the left edge; width 15
			// gives -8.
			posX = Math.max( -frameWidth>>1, posX += x );
		}

		if( y > 0 ) 
		{
			posY = Math.min( 200 - frameHeight, posY += y );
		}

		if(y < 0) 
		{
			posY = Math.max( 10, posY += y );
		}
	}
	
	/**
	 * Define a velocidade e a posicao proxima
	 * Qualificado com final
	 * @param x 
	 * @param y
	 */
	public final void setVelocity(int x, int y)
	{
		// Whole-pixel speeds become 8.8: setVelocity(2, -1) stores 512 and -256. The origin is
		// re-anchored here, and mode is unchanged.
		fixedX = (posX << 8);
		fixedY = (posY << 8);

		originX = fixedX;
		originY = fixedY;

		velocityX = x << 8;
		velocityY = y << 8;
	}

	/**
	 * Define o mode
	 * @param targetMode
	 */
	public final void setMode( int targetMode )
	{
		// carrega o atual modo
		mode = (byte)targetMode;

		// calcula a nova posicao com base na ultima verificada
		fixedX = (posX << 8);
		fixedY = (posY << 8);

		// Re-anchoring the origin makes bounce and orbit modes pivot on the current spot.
		originX = fixedX;
		originY = fixedY;

		// angulo aleatorio usado pelos modos de direcao aleatoria
		int randomAngle = Game.random.nextInt() % 90;
		// randomAngle lies in -89..89 because % keeps the sign, so cos is positive and modes 16-19
		// and 47 start rightward at 4 pixels. Modes with no case, and 20-22, 31, 38, 39 and 46,
		// keep the previous velocity, drift and bounce.
		switch (targetMode)
		{
		case 32: velocityX = 4096; velocityY = 0; driftX = 0; bounce = 0; break;

		case 33: velocityX = -1280; velocityY = -1536; driftX = 0; bounce = 0; break;
		case 34: velocityX = -1536; velocityY = -512; driftX = 0; bounce = 0; break;
		case 35: velocityX = -1792; velocityY = 0; driftX = 0; bounce = 0; break;
		case 36: velocityX = -1536; velocityY = 512; driftX = 0; bounce = 0; break;
		case 37: velocityX = -1280; velocityY = 1536; driftX = 0; bounce = 0; break;
		case 38: break;
		case 39: break;
		
		case 40: velocityX = 2560; velocityY = 0; driftX = 0; bounce = 0; break;
		case 41: velocityX = 4096; velocityY = 0; driftX = 0; bounce = 0; break;
		case 42: velocityX = 4096; velocityY = -1792; driftX = 0; bounce = 0; break;
		case 43: velocityX = 4096; velocityY = -768; driftX = 0; bounce = 0; break; 
		case 44: velocityX = 4096; velocityY = 768; driftX = 0; bounce = 0; break; 
		case 45: velocityX = 4096; velocityY = 1792; driftX = 0; bounce = 0; break;
		
		case 30:
			// Aims at the target at speed 2048, axis-aligned cases at 2560; equal points fall into
			// the posY branch, so the final division always has a nonzero distance.
			int distance = sqrt( ( posY - targetY ) * ( posY - targetY ) + ( posX - targetX ) * ( posX - targetX ) );
			
			if( posY == targetY ) {
				if(posX > targetX) {
					velocityX = -2560;
				} else {
					velocityX = 2560; 
				}

				velocityY = 0;

			} else if( posX == targetX ) {
				velocityX = 0;

				if( posY > targetY ){
					velocityY = -2560;
				} else {
					velocityY = 2560;
				}
			} else {
				velocityX = ((targetX - posX) << 8) * (2048) / (distance << 8) ;
				velocityY = ((targetY - posY) << 8) * (2048) / (distance << 8) ;
			}

			driftX = 0;
			bounce = 0;

			break;
			
		case 46:
			duration = 10;
			break;
			
		case 31:
			break;

		case 9:
			velocityX = -568;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 6;
			break;

		case 10:
			velocityX = -568;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 6;
			break;

		case 11:
			velocityX = 518;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 3;
			break;

		case 12:
			velocityX = 0;
			velocityY = +523;

			driftX = 0;
			bounce = 0;

			duration = 12;
			break;

		case 13:
			velocityX = 0;
			velocityY = -523;

			driftX = 0;
			bounce = 0;

			duration = 12;
			break;

		case 14:
			velocityX = 0;
			velocityY = 0;

			driftX = 0;
			bounce = 0;
			duration = 16;
			break;

		case 15:
			// Starting radius in pixels for the mode 15 orbit in update().
			orbitRadius = 80;

			velocityX = 0;
			velocityY = 0;

			driftX = 0;
			bounce = 0;
			duration = 16;
			break;

		case 16:
			duration = 100;

			velocityX = 1024 * cos( randomAngle ) / 4096;
			velocityY = 1024 * sin( randomAngle ) / 4096;

			break;

		case 17:
			duration = 20;

			velocityX = 1024 * cos( randomAngle ) / 4096;
			velocityY = 1024 * sin( randomAngle ) / 4096;

			break;

		case 18:
			duration = 50;

			velocityX = 1024 * cos( randomAngle ) / 4096;
			velocityY = 1024 * sin( randomAngle ) / 4096;

			break;

		case 19:
			duration = 500;

			velocityX = 1024 * cos( randomAngle ) / 4096;
			velocityY = 1024 * sin( randomAngle ) / 4096;

			break;

		case 20:
			duration = 200;
			break;

		case 21:
			duration = 500;
			break;

		case 22:
			duration = 1000;
			break;

		case 23:
		case 24:
		case 25:
			// Only velocityX is set; velocityY, drift and bounce carry over from the previous
			// mode.
			duration = 1000;

			velocityX = -2560;

			break;

		case 7:
			velocityX = -356;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 40;
			break;

		case 47:
			velocityX = ((1024 * cos( randomAngle )) / (4096));
			velocityY = ((1024 * sin( randomAngle )) / (4096));

			break;

		case 6:
			velocityX = 0;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 16;
			break;

		case 4:
			velocityX = -522;
			velocityY = 1280;

			driftX = 0;
			// Starts 5 pixels a step downward and bounce -255 pulls back up toward the origin
			// line.
			bounce = -255;

			duration = 8;
			break;

		case 5:
			velocityX = -523;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 12;
			break;

		case 0: //TIRO PARA ESQUERDA
			velocityX = -518;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 3;
			break;
		case 1: //TIRO PARA ESQUERDA ABAIXO			
			velocityX = -768;
			velocityY = 1280;

			driftX = 0;
			bounce = -255;

			duration = 4;
			break;
		case 2:
			velocityX = -1025;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 5;
			break;
		case 3:
			velocityX = -768;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 6;
			break;

		case 8:
			velocityX = -2560;
			velocityY = 0;

			driftX = 0;
			bounce = 0;

			duration = 1000;
			break;
		}
	}

	public final void setHitBox(int x, int y, int w, int h)
	{
		hitX = x;
		hitY = y;
		hitWidth  = w;
		hitHeight = h;
	}

	/**
	 * METODO DE VERIFICACAO DE COLISÃO; Verifica em X e Y
	 * @param other
	 * @return
	 */
	public final boolean collidesWith( Sprite other ) 
	{
		if( !active || !other.active )
		{
			return false;
		}

		// Strict comparisons mean boxes that only share an edge do not collide: A at x 0 with
		// width 10 and B at x 10 give 10 > 10, false.
		if( (posX + hitX + hitWidth > other.posX + other.hitX) &&
			(posX + hitX < other.posX + other.hitX + other.hitWidth) &&
			(posY + hitY + hitHeight > other.posY + other.hitY) &&
			(posY + hitY < other.posY + other.hitY + other.hitHeight) ) 
		{
			return true;
		}

		return false;
	}
	// ============================== Modificadores ==============================
	// ================================== Metodos Proprios ==================================
	private static short sin(int n) {
		// Folds any angle into 0..90 for the table: sin(-90) wraps to 270, takes sign -1 and index
		// 90, giving -4096.
		int sign = 1;

		while (n < 0) {
			n += 360;
		}

		while (n >= 360) {
			n -= 360;
		}

		if (n >= 180) {
			sign = -1;
			n = 360 - n;
		}
		if (n > 90) {
			n = 180 - n;
		}

		return (short)(sign * sinTable[n]);
	} 

	private static short cos(int n) {
		int sign = 1;

		while (n < 0) {
			n += 360;
		}

		while (n >= 360) {
			n -= 360;
		}

		// Cosine is symmetric about 180, so only the 90-180 quadrant flips sign: cos(200) becomes
		// 160, then sign -1 and index 20, giving -3848.
		if (n >= 180) {
			n = 360 - n;
		}
		if (n > 90) {
			sign = -1;
			n = 180 - n;
		}
		return (short)(sign * cosTable[n]);
	} 

	/**
	 * Raiz quadrada inteira calculada digito a digito
	 */
	private static int sqrt( int n )
	{
		// Floor square root by the decimal pencil method on digit pairs: 144 pads to "0144", pairs
		// 01 and 44 give digits 1 then 2, so 12; 50 gives 7.
		String numText = Integer.toString( n );

		if( (numText.length()%2)!=0 )
		{
			numText = "0"+numText;
		}

		int[]    num   = new int[numText.length()/2];
		String[] part  = new String[numText.length()/2];
		int[]    digits = new int[numText.length()/2];

		for( int i=0;i<num.length;i++ )
		{
			part[i] = numText.substring(i*2,i*2+2);
			num[i]  = Integer.parseInt(part[i]);
		}

		int remainder = 0;

		for( int k=0;k<num.length;k++ )
		{
			int b = remainder*100+num[k];
			int c = 0;

			for( int i=0;i<k;i++ )
			{
				c = c*10+digits[i];
			}

			// c becomes twenty times the root found so far, the usual doubled-prefix trial
			// divisor.
			if( k>0 ) { c = c*20; }

			// Takes the largest digit d with (c+d)*d not above b; d reaching 10 is the guard that
			// stops the search.
			for( int d=0;d<=10;d++ )
			{

				int a = (c+d)*(d);

				if( a>b )
				{
					digits[k] = d-1;
					break;
				}

			}

			// The remainder carries into the next pair, as in long division.
			remainder = b-((c+digits[k])*(digits[k]));

		}

		int root = 0;

		for( int i=0;i<digits.length;i++ )
		{
			root = root*10+digits[i];
		}
		return root;
	}


	// ================================== Metodos Proprios ==================================
}
