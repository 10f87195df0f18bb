/*
 * Draws every screen of the game on a 176x208 display: the intro, menu, stage select, status page,
 * HUD, level background and objects, boss dialogue, game over, stage clear, ending and high score.
 * loadImages fills the image fields and setDirectGraphics binds the DirectGraphics used for every
 * mirrored or rotated draw, so both must run before the draw methods, which then take the current
 * frame's Graphics. Objects are placed at world coordinates minus game.cameraX and game.cameraY.
 * Most sprites are strips of equal cells, shown by clipping to one cell and shifting the image
 * left. drawSprite, drawClipped, drawDigits and drawText end by resetting the clip to the full
 * screen, while the rotate helpers leave it as they found it. Some draw calls also change state
 * outside this class: drawPlayer and drawTrapEffect store frame sizes, drawEnemy can start a world
 * shake, and drawStageClear and drawHighScore overwrite the camera.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenDrawer {

	/**
	 * Supplies the camera position, levelIndex, score, the continued flag, the player and the
	 * world to the draw methods. Several screens also write to it: the stage clear and high score
	 * screens zero the camera, and the stage clear screen moves the player.
	 */
	GameCanvas game;
	Image nokiaLogo;
	Image floorTile1, floorTile2, floorTile3;
	Image bgItem01, bgItem02a, bgItem02b, bgItem02c, bgItem03, bgItem04;
	Image bgItem08, bgItem09, bgItem10, bgItem11, bgItem12;
	Image maskImage, mask01Image;
	Image wallTile1, wallTile2, wallTile6, wallTile7, wallTile8;
	Image itemImage01, itemImage02, itemImage03, itemImage04, itemImage05, itemImage06;
	Image itemImage08a, itemImage08b, itemImage09, itemImage09b, itemImage10, itemImage11;
	Image cha01Image, cha02Image, cha03Image;
	/**
	 * Weapon strips indexed by p.weapon in the slide branch of drawPlayer and in its weapon
	 * checks; loadImages fills indices 0 to 3 from cha04 to cha07.
	 */
	Image[] playerImages = new Image[4];
	/**
	 * Nine images indexed by decoration variant number. drawDecoration reads every slot from 0 to
	 * 8, either through the closing block keyed on the variant or directly from variants 5, 19, 22
	 * and 26.
	 */
	Image[] decorImages = new Image[9];
	Image lightImage01, lightImage03, lightImage04;
	Image fireImage01, fireImage02, fireImage03;
	Image doorImage, keyImage01, keyImage02;
	/**
	 * Indexed by Monster.type in drawEnemy: slots 0 to 4 hold enemy01 to enemy05, and slot 5 holds
	 * the boss02 strip used by the type 5 branch.
	 */
	Image[] enemyImages = new Image[6];
	Image barImage;
	Image fpImage01, fpImage03, fpImage04, fpImage06, fpImage07, titleImage;
	Image font01Image, font02Image;
	Image item01Image, item02Image, item03Image, item04Image, item05Image;
	Image selImage, bonusImage, buttonImage;
	Image effectImage, effectSheet01;
	Image headIcon, boxImage;
	/**
	 * Null until setDirectGraphics runs. Mirrored and rotated draws go through it, while plain
	 * draws use the Graphics passed in.
	 */
	DirectGraphics directGraphics;
	/**
	 * Counts calls to drawIntroAnimation. It is never reset, so once it passes 64 every later call
	 * returns true straight away.
	 */
	int introFrame = 0;
	/**
	 * Counts calls to drawGameOver and is set back to 0 when that sequence finishes, so the next
	 * game over plays from its first frame.
	 */
	int gameOverFrame = 0;
	/**
	 * Counts calls to drawStageClear. The value 0 marks the first frame of a sequence, on which
	 * the player is reset, and the counter returns to 0 when the sequence ends.
	 */
	int clearFrame = 0;
	
	/**
	 * Only the logo image is loaded here; every other image field stays null until loadImages
	 * runs. A failed load is swallowed and leaves nokiaLogo null.
	 */
	public ScreenDrawer(GameCanvas game) {
		this.game = game;
		
		try {
			nokiaLogo = Image.createImage("/nokia.png");
		} catch (Exception e) {}
	}
	
	/**
	 * Every load shares one try block. The first path that fails aborts the rest, so that field
	 * and every field assigned after it stay null, and only "ereo" is printed.
	 */
	public final void loadImages() {
		try {
			barImage = Image.createImage("/bar/bar01.png");
			
			floorTile1 = Image.createImage("/bg/bgfloor01.png");
			floorTile2 = Image.createImage("/bg/bgfloor02.png");
			floorTile3 = Image.createImage("/bg/bgfloor03.png");
			bgItem01 = Image.createImage("/bg/bgitem01.png");
			bgItem02a = Image.createImage("/bg/bgitem02a.png");
			bgItem02b = Image.createImage("/bg/bgitem02b.png");
			bgItem02c = Image.createImage("/bg/bgitem02c.png");
			bgItem03 = Image.createImage("/bg/bgitem03.png");
			bgItem04 = Image.createImage("/bg/bgitem04.png");
			// decorImages indices match drawDecoration variants, not file numbers. For example,
			// variant 6 shows bgitem05 and variant 0 shows light05.
			decorImages[6] = Image.createImage("/bg/bgitem05.png");
			decorImages[7] = Image.createImage("/bg/bgitem06.png");
			decorImages[4] = Image.createImage("/bg/bgitem07.png");
			bgItem08 = Image.createImage("/bg/bgitem08.png");
			bgItem09 = Image.createImage("/bg/bgitem09.png");
			bgItem10 = Image.createImage("/bg/bgitem10.png");
			bgItem11 = Image.createImage("/bg/bgitem11.png");
			bgItem12 = Image.createImage("/bg/bgitem12.png");
			wallTile1 = Image.createImage("/bg/bgwall01.png");
			wallTile2 = Image.createImage("/bg/bgwall02.png");
			decorImages[1] = Image.createImage("/bg/bgwall03.png");
			decorImages[2] = Image.createImage("/bg/bgwall04.png");
			decorImages[3] = Image.createImage("/bg/bgwall05.png");
			wallTile6 = Image.createImage("/bg/bgwall06.png");
			wallTile7 = Image.createImage("/bg/bgwall07.png");
			wallTile8 = Image.createImage("/bg/bgwall08.png");
			decorImages[8] = Image.createImage("/bg/bgwin01.png");
			maskImage = Image.createImage("/bg/mask.png");
			mask01Image = Image.createImage("/bg/mask01.png");
			// Each folder ends with a println, so the last name printed shows how far loading got
			// before any failure.
			System.out.println("bg");
			
			enemyImages[5] = Image.createImage("/cha/boss02.png");
			cha01Image = Image.createImage("/cha/cha01.png");
			cha02Image = Image.createImage("/cha/cha02.png");
			cha03Image = Image.createImage("/cha/cha03.png");
			playerImages[0] = Image.createImage("/cha/cha04.png");
			playerImages[1] = Image.createImage("/cha/cha05.png");
			playerImages[2] = Image.createImage("/cha/cha06.png");
			playerImages[3] = Image.createImage("/cha/cha07.png");
			enemyImages[0] = Image.createImage("/cha/enemy01.png");
			enemyImages[1] = Image.createImage("/cha/enemy02.png");
			enemyImages[2] = Image.createImage("/cha/enemy03.png");
			enemyImages[3] = Image.createImage("/cha/enemy04.png");
			enemyImages[4] = Image.createImage("/cha/enemy05.png");
			System.out.println("cha");
			
			effectImage = Image.createImage("/effect/effect.png");
			effectSheet01 = Image.createImage("/effect/effect01.png");
			fireImage01 = Image.createImage("/effect/fire01.png");
			fireImage02 = Image.createImage("/effect/fire02.png");
			fireImage03 = Image.createImage("/effect/fire03.png");
			lightImage01 = Image.createImage("/effect/light01.png");
			decorImages[5] = Image.createImage("/effect/light02.png");
			lightImage03 = Image.createImage("/effect/light03.png");
			lightImage04 = Image.createImage("/effect/light04.png");
			decorImages[0] = Image.createImage("/effect/light05.png");
			System.out.println("effect");
			
			fpImage01 = Image.createImage("/fp/fp01.png");
			fpImage03 = Image.createImage("/fp/fp03.png");
			fpImage04 = Image.createImage("/fp/fp04.png");
			fpImage06 = Image.createImage("/fp/fp06.png");
			fpImage07 = Image.createImage("/fp/fp07.png");
			titleImage = Image.createImage("/fp/title.png");
			System.out.println("fp");
			
			boxImage = Image.createImage("/item/box.png");
			doorImage = Image.createImage("/item/door.png");
			itemImage01 = Image.createImage("/item/item01.png");
			itemImage02 = Image.createImage("/item/item02.png");
			itemImage03 = Image.createImage("/item/item03.png");
			itemImage04 = Image.createImage("/item/item04.png");
			itemImage05 = Image.createImage("/item/item05.png");
			itemImage06 = Image.createImage("/item/item06.png");
			itemImage08a = Image.createImage("/item/item08a.png");
			itemImage08b = Image.createImage("/item/item08b.png");
			itemImage09 = Image.createImage("/item/item09.png");
			itemImage09b = Image.createImage("/item/item09b.png");
			itemImage10 = Image.createImage("/item/item10.png");
			itemImage11 = Image.createImage("/item/item11.png");
			keyImage01 = Image.createImage("/item/key01.png");
			keyImage02 = Image.createImage("/item/key02.png");
			System.out.println("item");
			
			bonusImage = Image.createImage("/others/bonus.png");
			this.buttonImage = Image.createImage("/others/button.png");
			font01Image = Image.createImage("/others/font01.png");
			font02Image = Image.createImage("/others/font02.png");
			headIcon = Image.createImage("/others/headicon.png");
			item01Image = Image.createImage("/others/item01.png");
			item02Image = Image.createImage("/others/item02.png");
			item03Image = Image.createImage("/others/item03.png");
			item04Image = Image.createImage("/others/item04.png");
			item05Image = Image.createImage("/others/item05.png");
			selImage = Image.createImage("/others/sel.png");
		}
		catch (Exception e) {
			System.out.println("ereo");
		}
	}
	
	/**
	 * directGraphics must be set before any flipped or rotated draw: drawSprite with
	 * FLIP_HORIZONTAL, drawClipped with a non-zero flip, and the rotate/flip helpers all use it.
	 * Clips set on g only limit its drawing when it was obtained from that same Graphics, so this
	 * must be called with the Graphics that later draw calls receive.
	 */
	public final void setDirectGraphics(Graphics g) {
		directGraphics = DirectUtils.getDirectGraphics(g);
	}
	
	/**
	 * Fills the screen white and draws /mbounce.png centred on the screen middle (88, 104). The
	 * image is loaded on every call and the field is cleared after drawing. As a result, the image
	 * the constructor loaded is replaced on the first call and nothing stays cached. A load
	 * failure draws only the white fill.
	 */
	public final void drawLogo(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 176, 208);
		try{
			nokiaLogo = Image.createImage("/mbounce.png");
			g.drawImage(nokiaLogo, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
			nokiaLogo = null;
		} catch (Exception e) {}
	}
	
	/**
	 * Plays one frame of the intro per call and returns true once introFrame passes 64. Frames 1
	 * to 7 open black bars from the middle, 8 to 10 slide the top pieces up, and 11 to 13 remove
	 * the bars. Frames 14 to 20 flicker the right pieces, 21 to 42 reveal the pillars row by row,
	 * 43 to 54 slide in the title, and 55 to 64 hold the finished picture.
	 */
	public final boolean drawIntroAnimation(Graphics g) {
		introFrame++;
		// clipRect can only narrow the clip. The sections below therefore call setClip first to
		// widen it, then clipRect with the same rectangle, which leaves exactly that rectangle.
		g.clipRect(0, 0, 176, 208);
		g.setColor(0, 0, 0);
		
		// The bars shrink toward the edges: the top one has height 104 - 11f and the bottom one
		// starts at 104 + 8f. At frame 1 the visible gap is 93 to 112; at frame 7 it is 27 to 160,
		// the values the next phase holds fixed.
		if (introFrame<=7) {
			drawRotatedImage(fpImage01, 0,  27, 0, g);
			drawFlippedImage(fpImage01, 94, 27, 0, g);
			drawRotatedImage(fpImage03, 32, 27, 0, g);
			drawFlippedImage(fpImage03, 88, 27, 0, g);
			
			// The left pillar is clipped to x 0 to 47 below y 30, and the 208 offset shifts which
			// part of the rotated fpImage04 falls in that window.
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			drawRotatedImage(fpImage04, -15, 30, 208, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			
			g.fillRect(0, 0, 176, 104 - introFrame*11);
			g.fillRect(0, 104 + introFrame*8, 176, 104);
		} else if (introFrame<=10) {
			// The top pieces rise 9 px per frame: to y 18 at frame 8, 9 at frame 9 and 0 at frame
			// 10, where every later phase keeps them.
			drawRotatedImage(fpImage01, 0,  27-(introFrame-7)*9, 0, g);
			drawFlippedImage(fpImage01, 94, 27-(introFrame-7)*9, 0, g);
			drawRotatedImage(fpImage03, 32, 27-(introFrame-7)*9, 0, g);
			drawFlippedImage(fpImage03, 88, 27-(introFrame-7)*9, 0, g);
			
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			drawRotatedImage(fpImage04, -15, 30, 208, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			
			g.fillRect(0, 0,   176, 27);
			g.fillRect(0, 160, 176, 104);
		} else if (introFrame<=13) {
			drawRotatedImage(fpImage01, 0,  0, 0, g);
			drawFlippedImage(fpImage01, 94, 0, 0, g);
			drawRotatedImage(fpImage03, 32, 0, 0, g);
			drawFlippedImage(fpImage03, 88, 0, 0, g);
			
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			drawRotatedImage(fpImage04, -15, 30, 208, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			
			// The bars close out: the top height 27 - 9(f-10) reaches 0 at frame 13, and the
			// bottom start 160 + 16(f-10) reaches 208.
			g.fillRect(0, 0, 176, 27 - (introFrame-10)*9);
			g.fillRect(0, 160 + (introFrame-10)*16, 176, 104);
			
		} else if (introFrame<=20) {
			drawRotatedImage(fpImage01, 0, 0, 0, g);
			// On even frames the right-hand piece is drawn rotated with the 208 offset, on odd
			// frames flipped without it. It therefore swaps between the two pictures every frame
			// until the next phase settles on the rotated form.
			if (introFrame%2 == 0) drawRotatedImage(fpImage01, 94, 0, 208, g);
			else drawFlippedImage(fpImage01, 94, 0, 0, g);
			
			drawRotatedImage(fpImage03, 32, 0, 0, g);
			if (introFrame%2 == 0) drawRotatedImage(fpImage03, 88, 0, 208, g);
			else drawFlippedImage(fpImage03, 88, 0, 0, g);
			
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			drawRotatedImage(fpImage04, -15, 30, 208, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			
		} else if (introFrame<=31) {
			drawRotatedImage(fpImage01, 0,  0, 0,   g);
			drawRotatedImage(fpImage01, 94, 0, 208, g);
			
			drawRotatedImage(fpImage03, 32, 0, 0,   g);
			drawRotatedImage(fpImage03, 88, 0, 208, g);
			
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			drawRotatedImage(fpImage04, -15, 30, 208, g);
			
			// reveal the right pillar line by line, denser every frame
			for (int i=1; i<=208; i++) {
				// Only rows divisible by 32 - f get a one-row clip and a redraw. Frame 21 reveals
				// every 11th row and frame 31 every row. f never exceeds 31 in this branch, so the
				// modulus stays at least 1.
				if (i%(32-introFrame) == 0) {
					g.setClip(0, i, 176, 1);
					g.clipRect(0, i, 176, 1);
					// x alternates between 133 on even frames and 134 on odd ones, so the partly
					// revealed pillar jitters by one pixel.
					if (introFrame%2 == 0) drawRotatedImage(fpImage04, 133, 0, 0, g);
					else drawRotatedImage(fpImage04, 134, 0, 0, g);
				}
			}
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
		} else if (introFrame<=42) {
			drawRotatedImage(fpImage01, 0,  0, 0,   g);
			drawRotatedImage(fpImage01, 94, 0, 208, g);
			
			drawRotatedImage(fpImage03, 32, 0, 0,   g);
			drawRotatedImage(fpImage03, 88, 0, 208, g);
			
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			// From this phase on, the left pillar sits at x 0 instead of -15 and the right pillar
			// at 134 is drawn whole.
			drawRotatedImage(fpImage04, 0, 30, 208, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			drawRotatedImage(fpImage04, 134, 0, 0, g);
			
			for (int i=78; i<=208; i++) {
				// The same row reveal with modulus 43 - f: every 11th row at frame 32 and every
				// row at frame 42, for the centre piece and then the lower pieces.
				if (i%(43-introFrame) == 0) {
					g.setClip(0, i, 176, 1);
					g.clipRect(0, i, 176, 1);
					drawRotatedImage(fpImage07, 78, 81, 0, g);
				}
			}
			
			for (int i=96; i<=208; i++) {
				if (i%(43-introFrame) == 0) {
					g.setClip(0, i, 176, 1);
					g.clipRect(0, i, 176, 1);
					// Offset 386 makes a further part of the rotated fpImage04 fall in the band
					// below y 96.
					drawRotatedImage(fpImage04, 47, 96, 386, g);
					g.drawImage(fpImage06, -6, 135, Graphics.LEFT | Graphics.TOP);
				}
			}
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
		} else if (introFrame<=54) {
			drawRotatedImage(fpImage01, 0,  0, 0,   g);
			drawRotatedImage(fpImage01, 94, 0, 208, g);
			
			drawRotatedImage(fpImage03, 32, 0, 0,   g);
			drawRotatedImage(fpImage03, 88, 0, 208, g);
			
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			drawRotatedImage(fpImage04, 0, 30, 208, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			drawRotatedImage(fpImage04, 134, 0, 0, g);
			
			drawRotatedImage(fpImage07, 78, 81, 0, g);
			
			g.setClip(0, 96, 176, 112);
			g.clipRect(0, 96, 176, 112);
			drawRotatedImage(fpImage04, 47, 96, 386, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			g.drawImage(fpImage06, -6, 135, Graphics.LEFT | Graphics.TOP);
			
			// title halves slide in from both sides
			g.setClip(-88 + (introFrame-43)*8, 151, 88, 40);
			// The left clip starts with the image at -88 + 8(f-43): fully off screen at frame 43
			// and at x 0 at frame 54, showing the image's first 88 columns. The right clip starts
			// at 176 - 8(f-43), and the image is drawn 88 px further left, so its next 88 columns
			// show. At frame 54 that clip starts at 88 and the halves meet.
			g.drawImage(titleImage, -88 + (introFrame-43)*8, 151, Graphics.LEFT | Graphics.TOP);
			g.setClip(176 - (introFrame-43)*8, 151, 88, 40);
			g.drawImage(titleImage, 176 - (introFrame-43)*8 - 88, 151, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			
		} else if (introFrame<=64) {
			drawRotatedImage(fpImage01, 0,  0, 0,   g);
			drawRotatedImage(fpImage01, 94, 0, 208, g);
			
			drawRotatedImage(fpImage03, 32, 0, 0,   g);
			drawRotatedImage(fpImage03, 88, 0, 208, g);
			
			g.setClip(0, 30, 47, 178);
			g.clipRect(0, 30, 47, 178);
			drawRotatedImage(fpImage04, 0, 30, 208, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			drawRotatedImage(fpImage04, 134, 0, 0, g);
			
			drawRotatedImage(fpImage07, 78, 81, 0, g);
			
			g.setClip(0, 96, 176, 112);
			g.clipRect(0, 96, 176, 112);
			drawRotatedImage(fpImage04, 47, 96, 386, g);
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			
			g.drawImage(fpImage06, -6, 135, Graphics.LEFT | Graphics.TOP);
			g.drawImage(titleImage, 0, 151, Graphics.LEFT | Graphics.TOP);
			
		} else {
			// Past frame 64 nothing is drawn, and the caller gets true on this and every later
			// call.
			return true;
		}
		return false;
	}
	
	/**
	 * Fills the screen with a wall tile chosen by levelIndex, then draws two fixed world rows:
	 * wallTile7 at world y 231 and 249, and a floorTile3 row at world y 41. Level indices outside
	 * 0 to 7 get no wall tiles, leaving whatever was drawn before.
	 */
	public final void drawBackground(Graphics g) {
		
		g.setClip(0, 0, 176, 208);
		g.clipRect(0, 0, 176, 208);
		
		switch (game.levelIndex) {
		case 0: case 2: case 7:
			// Tiles are 24 wide and 15 tall. Subtracting cameraX%24 and cameraY%15 makes the grid
			// scroll with the camera, while the loops only cover the screen plus one tile.
			// Example: cameraX 50 and cameraY 20 start the grid at (-2, -5).
			for (int i=0; i<223; i += 15) {
				for (int j=0; j<200; j += 24) {
					g.drawImage(wallTile1, j - game.cameraX%24, i - game.cameraY%15, Graphics.LEFT | Graphics.TOP);
				}
			}
			break;
		case 1: case 4: case 5:
			for (int i=0; i<223; i += 15) {
				for (int j=0; j<200; j += 24) {
					g.drawImage(wallTile6, j - game.cameraX%24, i - game.cameraY%15, Graphics.LEFT | Graphics.TOP);
				}
			}
			break;
		case 3: case 6:
			for (int i=0; i<223; i += 15) {
				for (int j=0; j<200; j += 24) {
					g.drawImage(wallTile8, j - game.cameraX%24, i - game.cameraY%15, Graphics.LEFT | Graphics.TOP);
				}
			}
			break;
		default:
			break;
		}
		
		// Both rows are drawn only while world y 231 is on screen, that is for cameraY from 24 to
		// 231. The row at 249 is tied to the same test.
		if (231 - game.cameraY >= 0 && 231 - game.cameraY < 208) {
			for (int j=0; j<200; j += 24) {
				g.drawImage(wallTile7, j - game.cameraX%24, 249 - game.cameraY, Graphics.LEFT | Graphics.TOP);
				g.drawImage(wallTile7, j - game.cameraX%24, 231 - game.cameraY, Graphics.LEFT | Graphics.TOP);
			}
		}
		
		// The floor row at world y 41 is drawn while cameraY is below 52, so its screen y stays
		// above -11.
		if (52 - game.cameraY > 0) {
			for (int j=0; j<200; j += 24) {
				g.drawImage(floorTile3, j - game.cameraX%24, 41 - game.cameraY, Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	/**
	 * Chooses one pose from the player's timers and, when inWorld is true, also draws the weapon
	 * and magic effects around it. The sprite is placed from p.baseX and the effects from p.bodyX
	 * or p.attackX, all minus the camera. Each sprite's bottom edge is placed at p.posY.
	 */
	public final void drawPlayer(Player2 p, Graphics g, boolean inWorld) {
		
		// Pose priority is hurt, then attack, then slide, then the airborne and ground states.
		// Only the first timer that is not -99 is drawn. Several branches write frameWidth and
		// frameHeight back into the player, so those fields hold the size of the last drawn pose.
		if (p.hurtTimer != -99) {
			// Only even hurtTimer values draw, so the hurt pose blinks on alternate frames. It
			// shows cell 6 of the 11-cell cha02 strip.
			if (p.hurtTimer%2 == 0) {
				p.frameWidth  = 21;
				p.frameHeight = 34;
				
				drawSprite(cha02Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
				11, p.frameWidth, p.frameHeight, 6, g);
			}
		} else if (p.attackTimer != -99) {
			
			// magic 0 draws a body effect that rises 1 px per tick after tick 11. The effect
			// overlays below run only when inWorld is true.
			if (p.magic == 0) {
				
				// Ticks 0 to 10 show the 17x31 slice at column 1027. From tick 11 on, the 16x31
				// slice at column 1044 is used instead. Its offset above posY falls from 44 at
				// tick 11 to 37 at tick 18.
				if (p.attackTimer<=10) {
					drawClipped(effectImage, p.bodyX - game.cameraX, p.posY - 31 - game.cameraY,
					p.flipBits, 1027, 0, 17, 31, g);
				} else {
					drawClipped(effectImage, p.bodyX - game.cameraX, p.posY - 44 + (p.attackTimer-11) - game.cameraY,
					p.flipBits, 1044, 0, 16, 31, g);
				}
				
				if (inWorld) {
					// Ticks 5 to 8 repeat ticks 0 to 3 exactly. The 10x31 slices at columns 590
					// and 600 close in toward the body while the cyan ring shrinks from 70 to 50
					// to 30 px. Ticks 4 and 9 show the orb, and tick 9 adds the beam.
					if (p.attackTimer==0 || p.attackTimer==5) {
						drawClipped(effectImage, p.bodyX - 31 - game.cameraX, p.posY -86 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 13 - game.cameraX, p.posY -102 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 60 - game.cameraX, p.posY +11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 21 - game.cameraX, p.posY +11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						
						drawClipped(effectImage, p.bodyX - 23 - game.cameraX, p.posY +15 - game.cameraY,    0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 56 - game.cameraX, p.posY -15 - game.cameraY,    0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 34 - game.cameraX, p.posY -95 - game.cameraY,    0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 47 - game.cameraX, p.posY -73 - game.cameraY,    0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 47 - game.cameraX, p.posY -87 - game.cameraY,    0, 600,  0, 10, 31, g);
					} else if (p.attackTimer==1 || p.attackTimer==6) {
						
						g.setColor(128, 253, 251);
						g.drawArc(p.bodyX - 25 - game.cameraX, p.posY - 54 - game.cameraY, 70, 70, 0, 360);
						
						drawClipped(effectImage, p.bodyX - 31 + 5 - game.cameraX, p.posY -86 + 20 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 13 + 5 - game.cameraX, p.posY -102 + 20 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 60 - 10 - game.cameraX, p.posY +11 - 10 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 21 - 10 - game.cameraX, p.posY +11 - 10 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						
						drawClipped(effectImage, p.bodyX - 23 + 10  - game.cameraX, p.posY +15 - 10 - game.cameraY,    0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 56  + 5 - game.cameraX, p.posY -15   + 20 - game.cameraY,   0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 34  - 5 - game.cameraX, p.posY -95   + 20 - game.cameraY,   0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 47  - 5 - game.cameraX, p.posY -73   + 20 - game.cameraY,   0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 47  - 5 - game.cameraX, p.posY -87   + 20 - game.cameraY,   0, 600,  0, 10, 31, g);
					} else if (p.attackTimer==2 || p.attackTimer==7) {
						
						g.setColor(128, 253, 251);
						g.drawArc(p.bodyX  - 16 - game.cameraX, p.posY - 45 - game.cameraY, 50, 50, 0, 360);
						
						drawClipped(effectImage, p.bodyX - 31 + 10 - game.cameraX, p.posY -86 + 40 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 13 + 10 - game.cameraX, p.posY -102 + 40 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 60 - 20 - game.cameraX, p.posY +11 - 20 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 21 - 20 - game.cameraX, p.posY +11 - 20 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						
						drawClipped(effectImage, p.bodyX - 23 + 20  - game.cameraX, p.posY +15 - 20 - game.cameraY,    0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 56  + 10 - game.cameraX, p.posY -15   + 40 - game.cameraY,  0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 34  - 10 - game.cameraX, p.posY -95   + 40 - game.cameraY,  0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 47  - 10 - game.cameraX, p.posY -73   + 40 - game.cameraY,  0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 47  - 10 - game.cameraX, p.posY -87   + 40 - game.cameraY,  0, 600,  0, 10, 31, g);
					} else if (p.attackTimer==3 || p.attackTimer==8) {
						
						g.setColor(128, 253, 251);
						g.drawArc(p.bodyX  - 6   - game.cameraX, p.posY - 35 - game.cameraY, 30, 30, 0, 360);
						
						drawClipped(effectImage, p.bodyX - 17  - game.cameraX, p.posY -20   - game.cameraY,    0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 7   - game.cameraX, p.posY -6    - game.cameraY,    0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 14  - game.cameraX, p.posY -6   - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 22  - game.cameraX, p.posY -12   - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 16  - game.cameraX, p.posY -51    - game.cameraY,   0, 600,  0, 10, 31, g);
						
						drawClipped(effectImage, p.bodyX + 20 - game.cameraX, p.posY -45    - game.cameraY,    0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 28 - game.cameraX, p.posY -43   - game.cameraY,     0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 6 - game.cameraX,   p.posY -47  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 6 - game.cameraX,   p.posY -54   - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600, 0, 10, 31, g);
					} else if (p.attackTimer==4 || p.attackTimer==9) {
						// At tick 9 a beam of effectSheet01 tiles, repeated every 10 px down the
						// screen, is clipped to 8(t-8) px each side of the body centre. That makes
						// it 16 px wide at tick 9 and 32 px at tick 10.
						if (p.attackTimer == 9) {
							g.setClip(p.bodyX + p.hitWidth/2 - (8 * (p.attackTimer - 8)) - game.cameraX, 0, (8 * (p.attackTimer - 8) )*2, 208);
							for (int i = 0; i < 208; i += 10) {
								g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
							}
							g.setClip(0, 0, 176, 208);
						}
						
						// Three nested discs, 10, 8 and 4 px across, are stacked just above posY,
						// each inset so they share a centre.
						g.setColor(18, 48, 142);
						g.fillArc(p.bodyX + 5 - game.cameraX, p.posY - 24 - game.cameraY, 10, 10, 0, 360);
						g.setColor(128, 253, 251);
						g.fillArc(p.bodyX + 6 - game.cameraX, p.posY - 23 - game.cameraY, 8, 8, 0, 360);
						g.setColor(255, 255, 255);
						g.fillArc(p.bodyX + 8 - game.cameraX, p.posY - 21 - game.cameraY, 4, 4, 0, 360);
						
						drawClipped(effectImage, p.bodyX - game.cameraX,        p.posY -7  - game.cameraY,     0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 4 - game.cameraX,    p.posY -18   - game.cameraY,   0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 14  - game.cameraX, p.posY -10  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 10  - game.cameraX, p.posY -16  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 12  - game.cameraX, p.posY -37    - game.cameraY,   0, 600,  0, 10, 31, g);
						
						drawClipped(effectImage, p.bodyX + 14  - game.cameraX, p.posY -30  - game.cameraY,     0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 4  - game.cameraX, p.posY -33   - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 6  - game.cameraX,   p.posY -37  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600, 0, 10, 31, g);
						
					} else if (p.attackTimer== 10) {
						g.setClip(p.bodyX + p.hitWidth/2 - (8 * (p.attackTimer - 8)) - game.cameraX, 0, (8 * (p.attackTimer - 8) )*2, 208);
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
						
						drawClipped(effectImage, p.bodyX - game.cameraX,        p.posY -7  - game.cameraY,     0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX - 4 - game.cameraX,    p.posY -18   - game.cameraY,   0, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 14  - game.cameraX, p.posY -10  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 10  - game.cameraX, p.posY -16  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 12  - game.cameraX, p.posY -37    - game.cameraY,   0, 600,  0, 10, 31, g);
						
						drawClipped(effectImage, p.bodyX + 14  - game.cameraX, p.posY -30  - game.cameraY,     0, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 4  - game.cameraX, p.posY -33   - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 590,  0, 10, 31, g);
						drawClipped(effectImage, p.bodyX + 6  - game.cameraX,   p.posY -37  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 600, 0, 10, 31, g);
						
						// Column 610 (751 minus 141) holds a 25x31 slice. It is drawn mirrored on
						// the left and plain on the right, the right one placed from hitWidth.
						drawClipped(effectImage, p.bodyX - 6  - game.cameraX, p.posY -14  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 751-141, 0, 25, 31, g);
						drawClipped(effectImage, p.bodyX + p.hitWidth - 25 + 6 - game.cameraX, p.posY -14  - game.cameraY, 0, 751-141, 0, 25, 31, g);
						
					} else if (p.attackTimer==11) {
						
						// From tick 11 on, no clip is set before the beam loop. The drawClipped
						// calls before it have already reset the clip to the whole screen, so the
						// full effectSheet01 width shows.
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
						}
						
						// From tick 11 to 15 the two 25 px side slices spread outward: the left
						// one at -19, -26, -37, -47 and -52, and the right one at +7, +15, +24,
						// +34 and +42 from bodyX. Ticks 16 to 18 repeat the positions of ticks 13
						// to 15.
						drawClipped(effectImage, p.bodyX - 19 - game.cameraX, p.posY -14  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 751-141, 0, 25, 31, g);
						drawClipped(effectImage, p.bodyX + 7  - game.cameraX, p.posY -14  - game.cameraY,    0, 751-141, 0, 25, 31, g);
						
						// Columns 635, 643 and 651 (776, 784 and 792 minus 141) hold slices 8, 8
						// and 19 px wide. Their count and spread grow with each tick.
						drawClipped(effectImage, p.bodyX - 2 - game.cameraX,   p.posY -41  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 10  - game.cameraX, p.posY -61   - game.cameraY,  0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY -16   - game.cameraY,  0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - 3 - game.cameraX,   p.posY + 7  - game.cameraY,   0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 11 - game.cameraX, p.posY + 13   - game.cameraY, 0, 784-141, 0, 8, 31, g);
						
					} else if (p.attackTimer==12) {
						
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
						}
						
						drawClipped(effectImage, p.bodyX - 26 - game.cameraX, p.posY -14  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 751-141, 0, 25, 31, g);
						drawClipped(effectImage, p.bodyX + 15  - game.cameraX, p.posY -14  - game.cameraY,   0, 751-141, 0, 25, 31, g);
						
						drawClipped(effectImage, p.bodyX - 2 - game.cameraX,   p.posY -102  - game.cameraY,  0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 16  - game.cameraX, p.posY -122   - game.cameraY, 0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 11 - game.cameraX,  p.posY -48  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY -10   - game.cameraY,  0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY +10  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX - 2 - game.cameraX,   p.posY -51  - game.cameraY,   0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 6  - game.cameraX,  p.posY -71   - game.cameraY,  0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - game.cameraX,       p.posY + 8  - game.cameraY,   0, 784-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 26 - game.cameraX,  p.posY -93   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						
					} else if (p.attackTimer==13 || p.attackTimer==16) {
						
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
						}
						
						drawClipped(effectImage, p.bodyX - 37 - game.cameraX, p.posY -14  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 751-141, 0, 25, 31, g);
						drawClipped(effectImage, p.bodyX + 24  - game.cameraX, p.posY -14  - game.cameraY,   0, 751-141, 0, 25, 31, g);
						
						drawClipped(effectImage, p.bodyX + 16 - game.cameraX,  p.posY -132  - game.cameraY,  0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - 2  - game.cameraX,  p.posY - 112    - game.cameraY, 0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY -58  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 11 - game.cameraX,  p.posY -20  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY   - game.cameraY,      0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX - 4 - game.cameraX,   p.posY -61  - game.cameraY,   0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 7  - game.cameraX,  p.posY -81   - game.cameraY,  0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - game.cameraX,       p.posY - 10  - game.cameraY,  0, 784-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX - 27 - game.cameraX,  p.posY -35   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX - 75 - game.cameraX,  p.posY -123   - game.cameraY, 0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 50 - game.cameraX,  p.posY -14  - game.cameraY,   0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 47 - game.cameraX,  p.posY -100  - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 85 - game.cameraX,  p.posY -42   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						
					} else if (p.attackTimer==14 || p.attackTimer==17) {
						
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
						}
						
						drawClipped(effectImage, p.bodyX - 47 - game.cameraX, p.posY -14  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 751-141, 0, 25, 31, g);
						drawClipped(effectImage, p.bodyX + 34 - game.cameraX, p.posY -14  - game.cameraY,    0, 751-141, 0, 25, 31, g);
						
						drawClipped(effectImage, p.bodyX + 16 - game.cameraX,  p.posY -92  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - 2  - game.cameraX,  p.posY - 122    - game.cameraY, 0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY -68  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 11 - game.cameraX,  p.posY -30  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY -10   - game.cameraY,  0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX - 4 - game.cameraX,   p.posY -71  - game.cameraY,   0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 7  - game.cameraX,  p.posY -91   - game.cameraY,  0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - game.cameraX,       p.posY - 20  - game.cameraY,  0, 784-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 68 - game.cameraX,  p.posY -74   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 78 - game.cameraX,  p.posY -123   - game.cameraY, 0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 42 - game.cameraX,  p.posY -118  - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX - 7 - game.cameraX,   p.posY -47  - game.cameraY,   0, 792-141, 0, 19, 31, g);
						
					} else if (p.attackTimer==15 || p.attackTimer==18) {
						
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
						}
						
						drawClipped(effectImage, p.bodyX - 52 - game.cameraX, p.posY -14  - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 751-141, 0, 25, 31, g);
						drawClipped(effectImage, p.bodyX + 42  - game.cameraX, p.posY -14  - game.cameraY,   0, 751-141, 0, 25, 31, g);
						
						drawClipped(effectImage, p.bodyX + 16 - game.cameraX,  p.posY -102  - game.cameraY,  0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - 2 - game.cameraX,   p.posY -132  - game.cameraY,  0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY -78  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 11 - game.cameraX,  p.posY -40  - game.cameraY,   0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY -20   - game.cameraY,  0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 8 - game.cameraX,   p.posY  - game.cameraY,       0, 776-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 10 - game.cameraX,  p.posY + 10  - game.cameraY,  0, 776-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX - 4 - game.cameraX,   p.posY -81  - game.cameraY,   0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX + 7  - game.cameraX,  p.posY -101   - game.cameraY, 0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - game.cameraX,       p.posY - 30  - game.cameraY,  0, 784-141, 0, 8, 31, g);
						drawClipped(effectImage, p.bodyX - 2 - game.cameraX,   p.posY + 15  - game.cameraY,  0, 784-141, 0, 8, 31, g);
						
						drawClipped(effectImage, p.bodyX + 15 - game.cameraX,  p.posY -20   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 50 - game.cameraX,  p.posY -47   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 25 - game.cameraX,  p.posY -70  - game.cameraY,   0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 31 - game.cameraX,  p.posY -119  - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 93 - game.cameraX,  p.posY -101   - game.cameraY, 0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX + 121 - game.cameraX, p.posY -14  - game.cameraY,   0, 792-141, 0, 19, 31, g);
						
						drawClipped(effectImage, p.bodyX - 11 - game.cameraX,  p.posY -64   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX - 20 - game.cameraX,  p.posY -96   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX - 51 - game.cameraX,  p.posY -88   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX - 49 - game.cameraX,  p.posY -121  - game.cameraY,  0, 792-141, 0, 19, 31, g);
						drawClipped(effectImage, p.bodyX - 84 - game.cameraX,  p.posY -94   - game.cameraY,  0, 792-141, 0, 19, 31, g);
						
					}
					
				}
			} else if (p.magic == 1) {
				// Magic 1 draws its beam and rising effect only while inWorld; the body pose below
				// is drawn either way. Each tick clips a window and shifts the rotated effectImage
				// up by a growing offset (670, 688, 715, 750, 798, 846, 900, then 986). This
				// places a different part of the strip in the window.
				if (inWorld) {
					if (p.attackTimer==2) {
						// The beam clip is 8(t-1) px each side of the body centre plus 4: 16 px
						// wide at tick 2, 32 at tick 3 and 48 at tick 4.
						g.setClip(p.bodyX + p.hitWidth/2 - (8 * (p.attackTimer - 1)) - game.cameraX + 4, 0, (8 * (p.attackTimer - 1) )*2, 208);
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX, p.posY-p.hitHeight-5 - game.cameraY, 50, 18);
						g.clipRect(p.bodyX - game.cameraX, p.posY-p.hitHeight-5 - game.cameraY, 50, 18);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX-31+8, p.posY-p.hitHeight-5 - game.cameraY, 670, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer==3) {
						g.setClip(p.bodyX + p.hitWidth/2 - (8 * (p.attackTimer - 1)) - game.cameraX + 4, 0, (8 * (p.attackTimer - 1) )*2, 208);
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX-50, p.posY- p.hitHeight - game.cameraY -16+12, 100, 20);
						g.clipRect(p.bodyX - game.cameraX-50, p.posY - p.hitHeight - game.cameraY -16+12, 100, 20);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX-20+2,  p.posY - p.hitHeight - game.cameraY -16+12, 688, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer==4) {
						g.setClip(p.bodyX + p.hitWidth/2 - (8 * (p.attackTimer - 1)) - game.cameraX + 4, 0, (8 * (p.attackTimer - 1) )*2, 208);
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-26+12, 100, 35);
						g.clipRect(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-26+12, 100, 35);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX-9 -4, p.posY-p.hitHeight- game.cameraY-26+12, 715, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer==5) {
						// Ticks 5 to 13 set no beam clip, so the beam is limited only by the clip
						// in force when drawPlayer was called.
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-36+12, 100, 35);
						g.clipRect(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-36+12, 100, 35);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX-0-10, p.posY-p.hitHeight- game.cameraY-36+12, 750, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer==6) {
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-36+12, 100, 48);
						g.clipRect(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-36+12, 100, 48);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX-4-7, p.posY-p.hitHeight- game.cameraY-36+12, 798, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer==7) {
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-42+12, 100, 54);
						g.clipRect(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-42+12, 100, 54);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX+3-20, p.posY-p.hitHeight- game.cameraY-42+12, 846, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer==8) {
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-74+12, 100, 86);
						g.clipRect(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-74+12, 100, 86);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX+5 -30, p.posY-p.hitHeight- game.cameraY-74+12, 900, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer>=9 && p.attackTimer<=13) {
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-29+12, 100, 41);
						g.clipRect(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-29+12, 100, 41);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX+4 -26, p.posY-p.hitHeight- game.cameraY-29+12, 986, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					} else if (p.attackTimer>=14 && p.attackTimer<=16) {
						// the beam narrows symmetrically around its centre
						g.setClip(p.bodyX + p.hitWidth/2 - 24 + (8 * (p.attackTimer - 13)) - game.cameraX + 4, 0, 48 - (8 * (p.attackTimer - 13) )*2, 208);
						// The beam width is 48 - 16(t-13): 32 px at tick 14, 16 at tick 15 and 0
						// at tick 16, when nothing of it shows.
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, p.bodyX + p.hitWidth/2 - game.cameraX + 4, i, Graphics.HCENTER | Graphics.TOP);
						}
						// The rising effect also drops 3 px per tick here, ending 3, 6 and 9 px
						// lower at ticks 14, 15 and 16.
						g.setClip(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-29+12 + (p.attackTimer-13)*3, 100, 41);
						g.clipRect(p.bodyX - game.cameraX -50, p.posY-p.hitHeight- game.cameraY-29+12 + (p.attackTimer-13)*3, 100, 41);
						drawRotatedImage(effectImage, p.bodyX - game.cameraX+4 -26, p.posY-p.hitHeight- game.cameraY-29+12 + (p.attackTimer-13)*3, 986, g);
						g.setClip(0, 0, 176, 208);
						g.clipRect(0, 0, 176, 208);
					}
					
				}
				
				// Ticks 0 and 19 show cell 6 of the 7-cell cha03 strip, using whatever frameWidth
				// and frameHeight the last pose stored. Every other tick shows the 24x32 casting
				// slice at column 1060. From tick 3 to 16, a 23x32 slice at column 1084 is added
				// above the hitbox top.
				if (p.attackTimer != 0 && p.attackTimer != 19) {
					if (p.attackTimer>=3 && p.attackTimer<=16) {
						drawClipped(effectImage, p.bodyX - game.cameraX - 1,
						p.posY - p.hitHeight - 11 - game.cameraY,
						p.flipBits,
						1084, 0,
						23, 32, g);
					}
					
					drawClipped(effectImage, p.bodyX - game.cameraX,
					p.posY - 32 - game.cameraY,
					p.flipBits,
					1060, 0,
					24, 32, g);
				} else {
					drawSprite(cha03Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 7, p.frameWidth, p.frameHeight, 6,
					g);
				}
				
			}
		} else if (p.slideTimer != -99) {
			
			// Each weapon has its own strip and frame count. Mirrored poses shift baseX left (23,
			// 20, 38, 44 px) because the wider frame is anchored from its other edge.
			if (p.weapon == 0) {
				// This branch draws with the frameWidth and frameHeight the player already holds
				// and does not set them. drawSprite mirrors only when flipBits equals
				// FLIP_HORIZONTAL.
				if (p.flipBits == 0) {
					drawSprite(playerImages[p.weapon], p.baseX - 0 - game.cameraX, p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 8, p.frameWidth, p.frameHeight, p.slideTimer,
					g);
					// The 34x48 swing slice at column 0 appears only at slideTimer 5. It is drawn
					// 6 px right of bodyX when unmirrored and at attackX when mirrored.
					if (p.slideTimer==5 && inWorld)
						drawClipped(effectImage, p.bodyX + 6 - game.cameraX, p.posY - p.attackHeight - game.cameraY,
						0, 0, 0, 34, 48, g);
				} else {
					drawSprite(playerImages[p.weapon], p.baseX - 23 - game.cameraX, p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 8, p.frameWidth, p.frameHeight, p.slideTimer,
					g);
					if (p.slideTimer==5 && inWorld)
						drawClipped(effectImage, p.attackX - game.cameraX,
						p.posY - p.attackHeight - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 0, 0, 34, 48, g);
				}
			} else if (p.weapon == 1) {
				if (p.flipBits == 0) {
					drawSprite(playerImages[p.weapon], p.baseX - 0 - game.cameraX,
					p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 8,
					p.frameWidth, p.frameHeight, p.slideTimer,
					g);
					
					// Weapon 1 uses the 31x48 slice at column 34, again only at slideTimer 5.
					if (p.slideTimer==5 && inWorld)
						drawClipped(effectImage, p.bodyX + 6 - game.cameraX, p.posY - p.attackHeight - game.cameraY,
						0, 34, 0, 31, 48, g);
				} else {
					drawSprite(playerImages[p.weapon], p.baseX - 20 - game.cameraX,
					p.posY - p.frameHeight - game.cameraY, p.flipBits, 8, p.frameWidth, p.frameHeight, p.slideTimer,
					g);
					if (p.slideTimer==5 && inWorld)
						drawClipped(effectImage, p.attackX - game.cameraX,
						p.posY - p.attackHeight - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 34, 0, 31, 48, g);
				}
			} else if (p.weapon == 2) {
				if (p.flipBits == 0) {
					// Weapon 2 shifts baseX 12 px left even when unmirrored, and uses an 11-cell
					// strip.
					drawSprite(playerImages[p.weapon], p.baseX - 12 - game.cameraX, p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 11, p.frameWidth, p.frameHeight, p.slideTimer, g);
					
					// Ticks 6 to 9 draw 16x11 slices at column 303 on both sides of the body. From
					// tick 7 they also draw the 29x48 slice at column 93, which moves right 8 to
					// 10 px per tick: bodyX+19, +27, then +37.
					if (inWorld) {
						if (p.slideTimer==6) {
							drawClipped(effectImage, p.bodyX - 11 - game.cameraX, p.posY - 11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 180+123,  0, 16, 11, g);
						} else if (p.slideTimer==7) {
							drawClipped(effectImage, p.bodyX - 15 - game.cameraX, p.posY - 11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 180+123,  0, 16, 11, g);
							drawClipped(effectImage, p.bodyX + 19 - game.cameraX, p.posY - p.attackHeight - game.cameraY, 0, 0+93, 0, 29, 48, g);
							drawClipped(effectImage, p.bodyX + 19 - game.cameraX, p.posY - 11 - game.cameraY, 0, 180+123,  0, 16, 11, g);
						} else if (p.slideTimer==8) {
							drawClipped(effectImage, p.bodyX - 17 - game.cameraX, p.posY - 11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 180+123,  0, 16, 11, g);
							drawClipped(effectImage, p.bodyX + 27 - game.cameraX, p.posY - p.attackHeight - game.cameraY, 0,  93,  0, 29, 48, g);
							drawClipped(effectImage, p.bodyX + 29 - game.cameraX, p.posY - 11 - game.cameraY, 0, 180+123,  0, 16, 11, g);
						} else if (p.slideTimer==9) {
							drawClipped(effectImage, p.attackX - game.cameraX, p.posY - 11 - game.cameraY,
							DirectGraphics.FLIP_HORIZONTAL, 180+123,  0, 16, 11, g);
							drawClipped(effectImage, p.bodyX + 37 - game.cameraX, p.posY - p.attackHeight - game.cameraY, 0, 0+93, 0, 29, 48, g);
							drawClipped(effectImage, p.bodyX + 36 - game.cameraX, p.posY - 11 - game.cameraY, 0, 180+123,  0, 16, 11, g);
						}
					}
				} else {
					drawSprite(playerImages[p.weapon], p.baseX - 38 - game.cameraX, p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 11, p.frameWidth, p.frameHeight, p.slideTimer, g);
					
					if (inWorld) {
						if (p.slideTimer==6) {
							drawClipped(effectImage, p.bodyX + 14 - game.cameraX, p.posY - 11 - game.cameraY, 0, 180+123,  0, 16, 11, g);
						} else if (p.slideTimer==7) {
							drawClipped(effectImage, p.bodyX + 25 - game.cameraX, p.posY - 11 - game.cameraY, 0, 180+123,  0, 16, 11, g);
							drawClipped(effectImage, p.attackX - game.cameraX, p.posY - p.attackHeight - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 0+93, 0, 29, 48, g);
							drawClipped(effectImage, p.bodyX - 9  - game.cameraX, p.posY - 11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 180+123,  0, 16, 11, g);
						} else if (p.slideTimer==8) {
							drawClipped(effectImage, p.bodyX + 29 - game.cameraX, p.posY - 11 - game.cameraY, 0, 180+123,  0, 16, 11, g);
							drawClipped(effectImage, p.attackX - game.cameraX, p.posY - p.attackHeight - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 0+93, 0, 29, 48, g);
							drawClipped(effectImage, p.bodyX - 1  - game.cameraX, p.posY - 11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 180+123,  0, 16, 11, g);
						} else if (p.slideTimer==9) {
							drawClipped(effectImage, p.bodyX + 27 - game.cameraX, p.posY - 11 - game.cameraY, 0, 180+123,  0, 16, 11, g);
							drawClipped(effectImage, p.attackX - game.cameraX, p.posY - p.attackHeight - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 0+93, 0, 29, 48, g);
							drawClipped(effectImage, p.bodyX - 15  - game.cameraX, p.posY - 11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 180+123,  0, 16, 11, g);
						}
					}
				}
			} else if (p.weapon == 3) {
				if (p.flipBits == 0) {
					// Weapon 3 shifts baseX 6 px left when unmirrored and uses a 7-cell strip.
					drawSprite(playerImages[p.weapon], p.baseX - 6 - game.cameraX, p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 7, p.frameWidth, p.frameHeight, p.slideTimer, g);
					
					// Ticks 4 to 6 show 19x13 slices at column 333. Ticks 5 and 6 add the 28x48
					// slice at column 65, one pixel higher than attackHeight.
					if (inWorld) {
						if (p.slideTimer==4) {
							drawClipped(effectImage, p.bodyX + 18 - game.cameraX, p.posY - 13 - game.cameraY, 0, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.bodyX + 39 - game.cameraX, p.posY - 13 - game.cameraY, 0, 303+30,  0, 19, 13, g);
						} else if (p.slideTimer==5) {
							drawClipped(effectImage, p.bodyX + 29 - game.cameraX, p.posY - 13 - game.cameraY, 0, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.bodyX + 38 + 1 - game.cameraX, p.posY - p.attackHeight - 1 - game.cameraY,  0,  65,  0, 28, 48, g);
						} else if (p.slideTimer==6) {
							drawClipped(effectImage, p.bodyX + 37 - game.cameraX, p.posY - 13 - game.cameraY, 0, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.bodyX + 59 - game.cameraX, p.posY - 13 - game.cameraY, 0, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.bodyX + 43 - game.cameraX, p.posY - p.attackHeight - 1 - game.cameraY, 0,  65,  0, 28, 48, g);
						}
					}
				} else {
					drawSprite(playerImages[p.weapon], p.baseX - 44 - game.cameraX, p.posY - p.frameHeight - game.cameraY,
					p.flipBits, 7, p.frameWidth, p.frameHeight, p.slideTimer, g);
					
					if (inWorld) {
						if (p.slideTimer==4) {
							drawClipped(effectImage, p.bodyX - 30 - game.cameraX, p.posY - 13 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.bodyX - 9  - game.cameraX, p.posY - 13 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 303+30,  0, 19, 13, g);
						} else if (p.slideTimer==5) {
							drawClipped(effectImage, p.bodyX - 25 - game.cameraX, p.posY - 13 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.attackX    - game.cameraX, p.posY - p.attackHeight - 1 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL,  65,  0, 28, 48, g);
						} else if (p.slideTimer==6) {
							drawClipped(effectImage, p.bodyX  - 43 - game.cameraX, p.posY - 13 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.attackX   - game.cameraX, p.posY - 13 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 303+30,  0, 19, 13, g);
							drawClipped(effectImage, p.bodyX  - 54 - game.cameraX, p.posY - p.attackHeight - 1 - game.cameraY,
							DirectGraphics.FLIP_HORIZONTAL,  65,  0, 28, 48, g);
						}
					}
				}
			}
		} else {
			// jumpTimer 0 to 3 plays cells 0 to 3 of cha02; from 4 on, the falling branch below
			// shows cell 3. The %4 leaves values 0 to 3 unchanged.
			if (p.jumpTimer != -99 && p.jumpTimer < 4) {
				
				p.frameWidth  = 21;
				p.frameHeight = 34;
				
				drawSprite(cha02Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
				11, p.frameWidth, p.frameHeight, p.jumpTimer%4,
				g);
				
			} else if (p.bounceTimer != -99) {
				p.frameWidth  = 21;
				p.frameHeight = 34;
				
				// bounceTimer is offset into cells 4 onward and landTimer into cells 8 onward of
				// the same 11-cell strip; for example, landTimer 2 shows cell 10.
				drawSprite(cha02Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
				11, p.frameWidth, p.frameHeight,
				p.bounceTimer + 4,
				g);
				
			} else if (p.landTimer != -99) {
				p.frameWidth  = 21;
				p.frameHeight = 34;
				
				drawSprite(cha02Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
				11, p.frameWidth, p.frameHeight, p.landTimer + 8,
				g);
				
			} else if (p.falling || p.jumpTimer >= 4 ) {
				
				p.frameWidth  = 21;
				p.frameHeight = 34;
				
				drawSprite(cha02Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
				11, p.frameWidth, p.frameHeight, 3,
				g);
				
			} else if (p.dashTimer != -99) {
				
				// Dash plays cells 0 to 4 directly. Values above 4 step back by 3, so dashTimer 5
				// shows cell 2 and 9 shows cell 6 of the 7-cell cha03 strip.
				p.frameWidth  = 28;
				p.frameHeight = 32;
				if (p.dashTimer<=4) {
					drawSprite(cha03Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
					7, p.frameWidth, p.frameHeight, p.dashTimer,
					g);
				} else {
					drawSprite(cha03Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
					7, p.frameWidth, p.frameHeight, p.dashTimer - 3,
					g);
				}
				
			} else {
				
				// With every timer at -99 and the player not falling, the 8-cell cha01 strip
				// advances one cell per animTick.
				p.frameWidth  = 20;
				p.frameHeight = 32;
				
				drawSprite(cha01Image, p.baseX - game.cameraX, p.posY - p.frameHeight - game.cameraY, p.flipBits,
				8, p.frameWidth, p.frameHeight, p.animTick%8,
				g);
				
			}
		}
	}
	
	
	/**
	 * Skips enemies that are not alive. It then returns only when both the horizontal and the
	 * vertical overlap tests fail, so an enemy overlapping the screen along either axis is drawn.
	 */
	public final void drawEnemy(Monster e, Graphics g) {
		if (!e.alive) return;
		if (!((e.x - game.cameraX + e.width>0 && e.x - game.cameraX<176) ||
			  (e.groundY - game.cameraY + e.height>0 && e.groundY - game.cameraY<208))) {
			  return;
		}
		
		// The sprite is placed from e.posX, while attack effects use x or attackX. The frame
		// cell is e.frameWidth wide and e.frameHeight tall, drawn with its bottom at groundY.
		if (e.type == 0) {
			// Types 0 and 1 use a 12-cell strip: idle cells 0 to 3 at half speed (frame/2%4), hurt
			// cells 0 to 3 at full speed, attack cells 4 to 7 and death cells 8 to 11. Death takes
			// priority over hurt, and hurt over attack.
			if (e.deathFrame != -99) {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight, e.deathFrame%4 + 8, g);
			} else if (e.hurtFrame != -99) {
				// Even hurtFrame values return without drawing, so the hurt enemy blinks.
				if (e.hurtFrame%2 == 0) return;
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight, e.frame%4, g);
			} else if (e.attackFrame != -99) {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight, e.attackFrame%4 + 4, g);
				
				// The 24x48 slice at column 122 appears on attack frames 1 and 2 only. It is drawn
				// 7 px right of attackX when facing 0, and mirrored at attackX otherwise.
				if (e.facing == 0) {
					if (e.attackFrame==1 || e.attackFrame==2)
						drawClipped(effectImage, e.attackX + 7  - game.cameraX, e.groundY - 34 - game.cameraY, 0, 27+95,  0, 24, 48, g);
				} else {
					if (e.attackFrame==1 || e.attackFrame==2)
						drawClipped(effectImage, e.attackX - game.cameraX, e.groundY - 34 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 27+95,  0, 24, 48, g);
				}
			} else {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight, e.frame/2%4, g);
			}
		} else if (e.type == 1) {
			if (e.deathFrame != -99) {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight,
				e.deathFrame%4 + 8, g);
			} else if (e.hurtFrame != -99) {
				if (e.hurtFrame%2 == 0) return;
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight, e.frame%4, g);
			} else if (e.attackFrame != -99) {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight,
				e.attackFrame%4 + 4, g);
				
				// The 28x48 slice at column 146 shows on every attack frame except 0. When facing
				// 0, its right edge lines up with attackX + attackWidth.
				if (e.facing == 0) {
					if (e.attackFrame!=0 )
					drawClipped(effectImage, e.attackX + e.attackWidth - 28 - game.cameraX, e.groundY - 43 - game.cameraY, 0, 27+119,  0, 28, 48, g);
				} else {
					if (e.attackFrame!=0 )
					drawClipped(effectImage, e.attackX - game.cameraX, e.groundY - 43 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 27+119,  0, 28, 48, g);
				}
			} else {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight, e.frame/2%4, g);
			}
		} else if (e.type == 2) {
			// Type 2 has no death branch. It uses a 10-cell strip with hurt cells at frame/3%4,
			// attack cells 4 to 7 and idle cells at frame/4%4, a quarter of the frame rate.
			if (e.hurtFrame != -99) {
				if (e.hurtFrame%2 == 0) return;
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				10, e.frameWidth, e.frameHeight, e.frame/3%4, g);
			} else if (e.attackFrame != -99) {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				10, e.frameWidth, e.frameHeight,
				e.attackFrame%4 + 4, g);
				
				// Attack frames 2 to 4 draw a pair of 14x7 slices from column 319 at ground level,
				// the left one mirrored. From frame 3 they add the 38x48 slice at column 174.
				if (e.facing == 0) {
					if (e.attackFrame==2) {
						drawClipped(effectImage, e.x - 13  - game.cameraX, e.groundY - 7 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.x + 21  - game.cameraX, e.groundY - 7 - game.cameraY,
						0, 319,  0, 14, 7, g);
					} else if (e.attackFrame==3) {
						drawClipped(effectImage, e.x - 12  - game.cameraX, e.groundY - 7 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.x + 34  - game.cameraX, e.groundY - 7 - game.cameraY,
						0, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.attackX + e.attackWidth - 33 - game.cameraX, e.groundY - 33 - game.cameraY,
						0, 79+95,  0, 38, 48, g);
					} else if (e.attackFrame==4) {
						drawClipped(effectImage, e.attackX  - game.cameraX, e.groundY - 7 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.x + 10  - game.cameraX, e.groundY - 7 - game.cameraY,
						0, 319,  0, 14, 7, g);
						
						drawClipped(effectImage, e.attackX + e.attackWidth - 38 - game.cameraX, e.groundY - 33 - game.cameraY,
						0, 79+95,  0, 38, 48, g);
					}
				} else {
					if (e.attackFrame==2) {
						drawClipped(effectImage, e.x + 4  - game.cameraX, e.groundY - 7 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.x + 28  - game.cameraX, e.groundY - 7 - game.cameraY,
						0, 319,  0, 14, 7, g);
					} else if (e.attackFrame==3) {
						drawClipped(effectImage, e.x - 12  - game.cameraX, e.groundY - 7 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.x + 35  - game.cameraX, e.groundY - 7 - game.cameraY,
						0, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.attackX  - game.cameraX, e.groundY - 33 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 79+95,  0, 38, 48, g);
					} else if (e.attackFrame==4) {
						drawClipped(effectImage, e.x - 24  - game.cameraX, e.groundY - 7 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.x + 44  - game.cameraX, e.groundY - 7 - game.cameraY,
						0, 319,  0, 14, 7, g);
						drawClipped(effectImage, e.attackX  - game.cameraX, e.groundY - 38 - game.cameraY,
						DirectGraphics.FLIP_HORIZONTAL, 79+95,  0, 38, 48, g);
					}
				}
			} else {
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				10, e.frameWidth, e.frameHeight, e.frame / 4%4, g);
				
				// This draw call also changes world state: startShake runs on every drawn frame
				// whose idle frame index is 0 or 2 while the enemy is awake. Changing how often
				// drawEnemy runs, or skipping it for an off-screen enemy, changes how often it
				// fires.
				if ((e.frame/4%4==0 || e.frame/4%4==2) && e.awake) {
					game.world.startShake();
				}
			}
		} else if (e.type == 3) {
			// Types 3 and 4 draw the normal poses only while neither hurtFrame nor deathFrame
			// runs. The attack pose then shows cell attackFrame%5 + 4.
			if (e.hurtFrame == -99 && e.deathFrame == -99) {
				if (e.attackFrame != -99) {
					drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
					12, e.frameWidth, e.frameHeight,
					e.attackFrame%5 + 4, g);
				} else {
					// frame/2%6 maps to cells 0, 1, 2, 3, 2, 1, so the idle animation runs forward
					// and back. Example: frame 8 gives 4, which shows cell 2.
					switch (e.frame/2%6) {
						case 0: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9,
						e.frameWidth, e.frameHeight, 0, g); break;
						case 1: case 5: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9,
						e.frameWidth, e.frameHeight, 1, g); break;
						case 2: case 4: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9,
						e.frameWidth, e.frameHeight, 2, g); break;
						case 3: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9,
						e.frameWidth, e.frameHeight, 3, g); break;
						default: break;
					}
				}
				
			} else {
				// On the hurt-or-death path, even hurtFrame values skip the draw. Otherwise cell
				// frame%4 is shown.
				if (e.hurtFrame % 2 == 0) return;
				
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				12, e.frameWidth, e.frameHeight, e.frame % 4, g);
				
			}
		} else if (e.type == 4) {
			if (e.hurtFrame == -99 && e.deathFrame == -99) {
				if (e.attackFrame != -99) {
					drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
					9, e.frameWidth, e.frameHeight,
					e.attackFrame%5 + 4, g);
					
					// For attackFrame 0 to 2, type 4's beam covers 8(f+1) px each side of the
					// enemy centre, so it is 16, 32 and 48 px wide.
					if (e.attackFrame <= 2) {
						g.setClip(e.x + e.width/2 - (8 * (e.attackFrame + 1)) - game.cameraX, 0, (8 * (e.attackFrame + 1))*2, 208);
						for (int i = 0; i < 208; i += 10) {
							g.drawImage(effectSheet01, e.x + e.width/2 - game.cameraX, i, Graphics.HCENTER | Graphics.TOP);
						}
						g.setClip(0, 0, 176, 208);
					}
				} else {
					switch (e.frame/2%6) {
						case 0: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9, e.frameWidth, e.frameHeight, 0, g); break;
						case 1: case 5: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9, e.frameWidth, e.frameHeight, 1, g); break;
						case 2: case 4: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9, e.frameWidth, e.frameHeight, 2, g); break;
						case 3: drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing, 9, e.frameWidth, e.frameHeight, 3, g); break;
						default: break;
					}
				}
				
			} else {
				if (e.hurtFrame % 2 == 0) return;
				
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
				9, e.frameWidth, e.frameHeight, e.frame % 4, g);
				
			}
		}
		
		
		if (e.type == 5) {
			// Throughout, -99 marks a timer as not running. In Java -99 % 2 is -1, not 0, so when
			// only deathFrame is set the parity test below never skips a frame and the boss is
			// drawn every frame. The same holds in the type 3 and 4 branches.
			if (e.hurtFrame != -99 || e.deathFrame != -99) {
				// While hurtFrame runs, even values skip the draw, which makes the sprite blink.
				if (e.hurtFrame%2 == 0) return;
				// Hurt or dying shows cell 0 of the boss strip, with a frame count of 2.
				drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY,
				e.facing, 2, e.frameWidth, e.frameHeight, 0, g);
				
			} else {
				
				if (e.attackFrame != -99) {
					// Attack shows cell attackFrame + 1 of the 20-cell strip. Frames 4 to 6 add
					// slices placed from e.x: 12x10 at column 505, 40x10 at 517 and 22x27 at 557,
					// mirrored when facing is not 0.
					drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY, e.facing,
					20, e.frameWidth, e.frameHeight,
					e.attackFrame+1, g);
					
					if (e.facing == 0) {
						if (e.attackFrame==4)
						drawClipped(effectImage, e.x - game.cameraX-19, e.groundY-10 - game.cameraY, 0, 517-12,  0, 12, 10, g);
						else if (e.attackFrame==5)
						drawClipped(effectImage, e.x - game.cameraX+40, e.groundY-10 - game.cameraY, 0, 517,  0, 40, 10, g);
						else if (e.attackFrame==6)
						drawClipped(effectImage, e.x - game.cameraX+27, e.groundY-33 - game.cameraY, 0, 565-8,  0, 22, 27, g);
					} else {
						if (e.attackFrame==4)
						drawClipped(effectImage, e.x - game.cameraX+33, e.groundY-10 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 517-12,  0, 12, 10, g);
						else if (e.attackFrame==5)
						drawClipped(effectImage, e.x - game.cameraX-16, e.groundY-10 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 517,  0, 40, 10, g);
						else if (e.attackFrame==6)
						drawClipped(effectImage, e.x - game.cameraX-18, e.groundY-33 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 565-8,  0, 22, 27, g);
					}
				} else {
					// Idle shows cell 0, drawn 6 px higher than the attack and hurt poses.
					drawSprite(enemyImages[e.type], e.posX - game.cameraX, e.groundY - e.frameHeight - game.cameraY - 6, e.facing,
					20, e.frameWidth, e.frameHeight,
					0, g);
				}
				
			}
		}
		
	}
	
	
	
	/**
	 * Draws a floor strip as 24 px tiles from offsetX across f.width. The last tile overhangs when
	 * the width is not a multiple of 24; width 60 gives tiles at 0, 24 and 48. Kind 1 uses
	 * floorTile2, kind 0 uses floorTile1, and other kinds draw nothing. The cull returns only when
	 * both axes miss the screen.
	 */
	public final void drawFloorStrip(Hitbox f, Graphics g) {
		
		if (!((f.offsetX - game.cameraX + f.width>0 && f.offsetX - game.cameraX<176) ||
			  (f.offsetY - game.cameraY + f.height>0 && f.offsetY - game.cameraY<208))) {return;}
		
		for (int i=0; i<f.width;
		i += 24) {
			if (f.kind == 1) {
				g.drawImage(floorTile2, f.offsetX - game.cameraX + i, f.offsetY - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
			} else if (f.kind == 0) {
				g.drawImage(floorTile1, f.offsetX - game.cameraX + i, f.offsetY - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	/**
	 * Draws a hazard by kind. Kind 0 is a top row hung on two chains, kind 1 a top row with an
	 * optional bottom row, kinds 2 and 3 single images, and kind 4 flickering fire over a floor
	 * tile. Other kinds draw nothing.
	 */
	public final void drawHazard(VerticalMover r, Graphics g) {
		
		if (!((r.x - game.cameraX + r.width>0 && r.x - game.cameraX<176) ||
			  (r.y - game.cameraY + r.height>0 && r.baseY - game.cameraY<208))) return;
		
		if (r.kind == 0) {
			// Top pieces are 20 px apart, so the last one overhangs when the width is not a
			// multiple of 20.
			for (int i=0; i<r.width; i += 20) {
				g.drawImage(itemImage04, r.x - game.cameraX + i, r.y - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
			}
			// The chain clip spans from baseY down to y, and the loop places links every 6 px from
			// y-3 upward while they stay below baseY. When y is not more than 3 px below baseY, no
			// link is drawn.
			g.setClip(r.x - 4 - game.cameraX,
			r.baseY - game.cameraY, r.width + 8, r.y - r.baseY);
			
			for (int i=r.y-3; i>r.baseY; i -= 6) {
				g.drawImage(itemImage08b, r.x - game.cameraX, i - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				g.drawImage(itemImage08b, r.x + r.width-4 - game.cameraX, i - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
			}
			
			g.setClip(0, 0, 176, 208);
			g.drawImage(itemImage08a, r.x-2 - game.cameraX, r.baseY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			g.drawImage(itemImage08a, r.x + r.width-6 - game.cameraX, r.baseY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
		} else if (r.kind == 1) {
			// Tiles run from the right edge leftward in 24 px steps, so a width not divisible by
			// 24 leaves the overhang on the left. The bottom row at baseY is skipped when baseY
			// equals y.
			for (int i=r.width; i>0; i -= 24) {
				g.drawImage(itemImage02, r.x - game.cameraX + i - 24, r.y - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				if (r.baseY - r.y!=0) {
					g.drawImage(itemImage03, r.x - game.cameraX + i - 24, r.baseY - game.cameraY,
					Graphics.LEFT | Graphics.TOP);
				}
			}
		} else if (r.kind == 2) {
			g.drawImage(itemImage01, r.x - game.cameraX, r.y - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
		} else if (r.kind == 3) {
			g.drawImage(itemImage05, r.x - game.cameraX, r.y - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
		} else if (r.kind == 4) {
			// Draws one fire block per whole 22 px of width, placed 24 px apart; width 48 gives 2
			// blocks. Each block shows two 11x20 flame windows, each picking a frame offset from
			// WorldController.randomBelow(3) times the 11 px cell width.
			for (int i=0; i<r.width/22; i++) {
				g.setClip(r.x - game.cameraX + 1 + i*24, r.y - game.cameraY, 11, 20);
				
				g.drawImage(fireImage02, r.x - game.cameraX - WorldController.randomBelow(3)*11 + 1 + i*24, r.y - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				
				g.setClip(r.x - game.cameraX + 1 + 11 + i*24, r.y - game.cameraY, 11, 20);
				
				g.drawImage(fireImage02, r.x - game.cameraX + 11 - WorldController.randomBelow(3)*11 + 1 + i*24, r.y - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				
				// A 24x20 clip with floorTile1 drawn 15 px down shows only the tile's top 5 px
				// under the flames.
				g.setClip(r.x - game.cameraX + i*24, r.y - game.cameraY, 24, 20);
				g.drawImage(floorTile1, r.x - game.cameraX + i*24, r.y - game.cameraY+15,
				Graphics.LEFT | Graphics.TOP);
				
				g.setClip(0, 0, 176, 208);
			}
			
		}
	}
	
	/**
	 * Draws a swinging weight: chain links from the anchor to the weight, then the anchor cap and
	 * the weight itself. The cull uses half sizes because the weight is drawn centred on posX and
	 * posY.
	 */
	public final void drawPendulum(OscillatingEnemy w, Graphics g) {
		if (!((w.posX - game.cameraX + w.width/2>0 &&
			   w.posX - game.cameraX - w.width/2<176) ||
			  (w.posY - game.cameraY + w.height/2>0 &&
			   w.baseY - game.cameraY<208))) return;
		
		// The chain starts 6 px below baseY, where the anchor cap is drawn top-anchored.
		int x1 = w.baseX;
		int y1 = w.baseY + 6;
		int x2 = w.posX;
		int y2 = w.posY;
		
		// links placed along x, then along y so steep chains have no gaps
		if (x1 > w.posX) {
			// Links go every 4 px along x, with y taken from the line through both points.
			// Example: anchor (100, 50) so y1 = 56, weight (120, 96): links at (100, 56), (104,
			// 64) up to (116, 88). When x1 equals posX this loop does not run, so the division
			// never meets a zero divisor.
			for (int i=x1;
			i>w.posX; i -= 4) {
				int result = (i-x1)*(y1-y2)/((x1-x2)) + y1;
				g.drawImage(itemImage08b, i - game.cameraX, result - game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
			}
		} else if (x1<=w.posX) {
			for (int i=x1;
			i<w.posX; i += 4) {
				int result = (i-x1)*(y1-y2)/((x1-x2)) + y1;
				g.drawImage(itemImage08b, i - game.cameraX, result - game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		
		// The second pass steps y by 4 px and solves for x, filling gaps on steep chains. In the
		// example, y 60 gives x 102. When y1 equals posY the loop does not run, so (y1-y2) is
		// never zero inside it.
		if (y1<w.posY) {
			for (int i=y1; i<w.posY;
			i += 4) {
				int result =  (x1-x2)*(i-y1)/((y1-y2)) + x1;
				g.drawImage(itemImage08b, result - game.cameraX, i - game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
			}
		} else if (y1>=w.posY) {
			for (int i=y1;
			i>w.posY; i -= 4) {
				int result =  (x1-x2)*(i-y1)/((y1-y2)) + x1;
				g.drawImage(itemImage08b, result - game.cameraX, i - game.cameraY, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		
		// The cap and the weight are drawn after the links, so they cover the chain's ends.
		g.drawImage(itemImage08a, w.baseX - game.cameraX, w.baseY - game.cameraY,
		Graphics.TOP | Graphics.HCENTER);
		g.drawImage(itemImage06, w.posX - game.cameraX, w.posY - game.cameraY,
		Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * Mode 0 draws a platform hanging on a chain from baseY down to y, centred on x. Any other
	 * mode draws itemImage11 with its top-left corner at (x, y).
	 */
	public final void drawPlatform(Patrol platform, Graphics g) {
		if (platform.mode == 0) {
			// In mode 0 the platform is centred on x, so culling uses a half width. speed is used
			// as the vertical extent in the check.
			if (!((platform.x - game.cameraX + platform.width/2>0 && platform.x - platform.width/2 - game.cameraX<176) ||
				  (platform.y - game.cameraY + platform.speed>0 && platform.baseY - game.cameraY<208))) return;
			
			// A 10 px clip centred on x, from baseY down to y, keeps the links, spaced 6 px apart,
			// inside the chain span.
			g.setClip(platform.x-5 - game.cameraX, platform.baseY - game.cameraY, 10, platform.y - platform.baseY);
			
			for (int i=platform.y-3; i>platform.baseY; i -= 6) {
				g.drawImage(itemImage08b, platform.x - game.cameraX, i - game.cameraY,
				Graphics.TOP | Graphics.HCENTER);
			}
			
			g.setClip(0, 0, 176, 208);
			g.drawImage(itemImage08a, platform.x - game.cameraX, platform.baseY - game.cameraY,
			Graphics.TOP | Graphics.HCENTER);
			
			g.drawImage(itemImage10, platform.x - game.cameraX, platform.y - game.cameraY,
			Graphics.TOP | Graphics.HCENTER);
			
		} else {
			// Other modes cull from the top-left corner, again using speed as the vertical extent.
			if (!((platform.x - game.cameraX + platform.width>0 && platform.x - game.cameraX<176) ||
				  (platform.y - game.cameraY + platform.speed>0 && platform.y - game.cameraY<208))) return;
			
			g.drawImage(itemImage11, platform.x - game.cameraX, platform.y - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
		}
	}
	
	/**
	 * Kind 0 stacks wallTile2 every 11 px over the gate height. Kind 1 draws the door only while
	 * the gate is closed, kind 2 draws keyImage01, and other kinds draw nothing.
	 */
	public final void drawGate(Gate gate, Graphics g) {
		if (!((gate.x - game.cameraX + gate.width>0 && gate.x - game.cameraX<176) ||
			  (gate.y - game.cameraY + gate.height>0 && gate.y - game.cameraY<208))) return;
		
		// The clip is reset before drawing, so a clip left by an earlier draw does not cut the
		// gate.
		g.setClip(0, 0, 176, 208);
		g.clipRect(0, 0, 176, 208);
		switch (gate.kind) {
			case 0:
				for (int i=0; i<gate.height; i += 11) {
					g.drawImage(wallTile2, gate.x - game.cameraX, gate.y + i - game.cameraY,
					Graphics.LEFT | Graphics.TOP);
				}
				return;
			case 1:
				if (!gate.open) {
					g.drawImage(doorImage, gate.x - game.cameraX, gate.y - game.cameraY,
					Graphics.LEFT | Graphics.TOP);
					return;
				}
				break;
			case 2:
				g.drawImage(keyImage01, gate.x - game.cameraX, gate.y - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Draws cells of a 3-cell, 12x19 strip at (posX, posY): cell 0 while phase is -99, otherwise
	 * cell phase. Culling uses fixed extents of 36 and 19 px instead of fields of the object.
	 */
	public final void drawTurret(FlashEffect turret, Graphics g) {
		
		if (!((turret.posX - game.cameraX + 36>0 && turret.posX - game.cameraX<176) ||
			  (turret.posY - game.cameraY + 19>0 && turret.posY - game.cameraY<208))) return;
		
		if (turret.phase == -99) {
			drawSprite(itemImage09, turret.posX - game.cameraX, turret.posY - game.cameraY, turret.facing,
			3, 12, 19, 0, g);
		} else {
			drawSprite(itemImage09, turret.posX - game.cameraX, turret.posY - game.cameraY, turret.facing,
			3, 12, 19, turret.phase, g);
		}
	}
	
	
	/**
	 * Draws an active trap effect by kind. Kinds 2 and 4 also write width and height into t on
	 * each draw, so anything reading them later sees the size of the stage drawn last.
	 */
	public final void drawTrapEffect(MovingHazard t, Graphics g) {
		if (!(t.active)) return;
		if (!((t.x - game.cameraX + t.width>0 && t.x - game.cameraX<176) ||
			  (t.y - game.cameraY + t.height>0 && t.y - game.cameraY<208))) {
			  return;
		}
		
		if (t.kind == 0) {
			
			// Kind 0 is a single 11x6 cell, mirrored when direction equals FLIP_HORIZONTAL.
			drawSprite(itemImage09b, t.x - game.cameraX, t.y - game.cameraY,
			t.direction, 1, 11, 6, 0, g);
			
		} else if (t.kind == 1) {
			
			// When direction equals FLIP_HORIZONTAL, the slices are drawn unmirrored and measured
			// from x. Otherwise they are mirrored and measured back from x + width. Ages up to 1
			// use four slices; later ages use three, with the 28 px slice at column 383 replacing
			// the 14 px one at column 368.
			if (t.direction == DirectGraphics.FLIP_HORIZONTAL) {
				if (t.age <= 1) {
					drawClipped(effectImage, t.x+13 - game.cameraX, t.y + 11 - game.cameraY, 0, 579, 0, 11, 48, g);
					drawClipped(effectImage, t.x+13 - game.cameraX, t.y - game.cameraY,      0, 590, 0, 10, 48, g);
					drawClipped(effectImage, t.x - game.cameraX,    t.y - game.cameraY,      0, 368, 0, 14, 48, g);
					drawClipped(effectImage, t.x + 11 - game.cameraX, t.y + 23 - game.cameraY, 0, 352, 0, 16, 48, g);
				} else {
					drawClipped(effectImage, t.x+13 - game.cameraX, t.y - game.cameraY,       0, 590, 0, 10, 48, g);
					drawClipped(effectImage, t.x - game.cameraX,    t.y + 5 - game.cameraY,   0, 383, 0, 28, 48, g);
					drawClipped(effectImage, t.x+11 - game.cameraX, t.y + 23 - game.cameraY,  0, 352, 0, 16, 48, g);
				}
			} else {
				if (t.age <= 1) {
					drawClipped(effectImage, t.x+t.width- 13 - 11 - game.cameraX, t.y + 11 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 579, 0, 11, 48, g);
					drawClipped(effectImage, t.x+t.width- 13 - 10 - game.cameraX, t.y - game.cameraY,      DirectGraphics.FLIP_HORIZONTAL, 590, 0, 10, 48, g);
					drawClipped(effectImage, t.x+t.width- 14 - game.cameraX,      t.y - game.cameraY,      DirectGraphics.FLIP_HORIZONTAL, 368, 0, 14, 48, g);
					drawClipped(effectImage, t.x+t.width-11-16 - game.cameraX,    t.y + 23 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 352, 0, 16, 48, g);
				} else {
					drawClipped(effectImage, t.x+t.width- 13 - 10 - game.cameraX, t.y - game.cameraY,      DirectGraphics.FLIP_HORIZONTAL, 590, 0, 10, 48, g);
					drawClipped(effectImage, t.x+t.width- 28 - game.cameraX,      t.y + 5 - game.cameraY,  DirectGraphics.FLIP_HORIZONTAL, 383, 0, 28, 48, g);
					drawClipped(effectImage, t.x+t.width-11-16 - game.cameraX,    t.y + 23 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 352, 0, 16, 48, g);
				}
			}
			
		} else if (t.kind == 2) {
			// Three stages: age 1 is 44x19; age 2 is 51x21, with a rotated part inside a 50x24
			// window; any other age, 0 included, is 77x47, with a 90x55 window.
			if (t.age == 1) {
				t.width = 44;
				t.height = 19;
				drawClipped(effectImage, t.x+22 - game.cameraX, t.y - 19 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 4+406, 0,  40, 19, g);
				drawClipped(effectImage, t.x+28 - game.cameraX, t.y - 19 - game.cameraY,    0, 4+406, 0, 40, 19, g);
			} else if (t.age == 2) {
				t.width = 51;
				t.height = 21;
				drawClipped(effectImage, t.x+20 - game.cameraX, t.y - 19 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 4+406, 0,  40, 19, g);
				drawClipped(effectImage, t.x+33 - game.cameraX, t.y - 19 - game.cameraY,    0, 4+406, 0, 40, 19, g);
				
				g.setClip(t.x+20 - game.cameraX, t.y - 24 - game.cameraY, 50, 24);
				g.clipRect(t.x+20 - game.cameraX, t.y - 24 - game.cameraY, 50, 24);
				// Two copies of the rotated effect, one of them mirrored, sit 4 px apart in the
				// window. Offset 450 chooses which part of the rotated strip falls there.
				drawFlippedImage(effectImage, t.x+24 - game.cameraX, t.y - 24 - game.cameraY, 446+4, g);
				
				drawRotatedImage(effectImage, t.x+20 - game.cameraX, t.y - 24 - game.cameraY, 446+4, g);
				
				g.setClip(0, 0, 176, 208);
			} else {
				t.width = 77;
				t.height = 47;
				drawClipped(effectImage, t.x - game.cameraX, t.y - 19 - game.cameraY, DirectGraphics.FLIP_HORIZONTAL, 4+406, 0,  40, 19, g);
				drawClipped(effectImage, t.x+50 - game.cameraX, t.y - 19 - game.cameraY,    0, 4+406, 0, 40, 19, g);
				
				g.setClip(t.x - game.cameraX, t.y - 55 - game.cameraY, 90, 55);
				g.clipRect(t.x - game.cameraX, t.y - 55 - game.cameraY, 90, 55);
				drawFlippedImage(effectImage, t.x+24 - game.cameraX, t.y - 55 - game.cameraY, 446+4, g);
				drawRotatedImage(effectImage, t.x+34 - game.cameraX, t.y - 55 - game.cameraY, 446+4, g);
				
				g.setClip(0, 0, 176, 208);
			}
		} else if (t.kind == 3) {
			// Direction 0 draws unmirrored; any other value mirrors both slices and moves the
			// 19x13 slice 7 px right.
			if (t.direction == 0) {
				drawClipped(effectImage, t.x + 3 - game.cameraX, t.y - 31 - game.cameraY,
				0, 65, 0, 28, 31, g);
				drawClipped(effectImage, t.x - game.cameraX, t.y - 13 - game.cameraY,
				0, 303+30,  0, 19, 13, g);
			} else {
				drawClipped(effectImage, t.x - game.cameraX, t.y - 31 - game.cameraY,
				DirectGraphics.FLIP_HORIZONTAL, 65, 0, 28, 31, g);
				drawClipped(effectImage, t.x + 7 - game.cameraX, t.y - 13 - game.cameraY,
				DirectGraphics.FLIP_HORIZONTAL, 303+30,  0, 19, 13, g);
			}
		} else if (t.kind == 4) {
			// Ages 1 to 3 show the 34x48 slice at column 212. From age 4 on, the 57x48 slice at
			// column 246 is added 4 px higher. Ages below 1 draw nothing and leave the stored size
			// as it was.
			if (t.age>=1 && t.age<=3) {
				t.width = 34;
				t.height = 37;
				drawClipped(effectImage, t.x - game.cameraX, t.y - game.cameraY,
				t.direction, 212, 0, 34, 48, g);
			} else if (t.age>=4) {
				t.width = 57;
				t.height = 46;
				if (t.direction == 0) {
					drawClipped(effectImage, t.x -game.cameraX + 7, t.y - game.cameraY,
					0, 212, 0, 34, 48, g);
					drawClipped(effectImage, t.x - game.cameraX, t.y - game.cameraY - 4,
					0,  246, 0, 57, 48, g);
				} else {
					drawClipped(effectImage, t.x -game.cameraX + 16, t.y - game.cameraY,
					DirectGraphics.FLIP_HORIZONTAL, 212, 0, 34, 48, g);
					drawClipped(effectImage, t.x - game.cameraX, t.y - game.cameraY - 4,
					DirectGraphics.FLIP_HORIZONTAL,  246, 0, 57, 48, g);
				}
			}
		}
	}
	
	/**
	 * Draws one itemImage11 per entry of c.sections, 24 px apart starting at c.x, each entry
	 * giving that piece's world y. Nothing is drawn unless c.extend is set.
	 */
	public final void drawChainLinks(SpikeChain c, Graphics g) {
		if (!(c.extend)) return;
		if (!((c.x - game.cameraX + c.width>0 && c.x - game.cameraX<176) ||
			  (c.baseY - game.cameraY + c.travel>0 && c.baseY - game.cameraY<208))) {
			  return;
		}
		for (int i=0; i<c.sections.length; i++) {
			g.drawImage(itemImage11, c.x - game.cameraX + i*24, c.sections[i] - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
		}
	}
	
	
	
	/**
	 * Draws a background decoration chosen by o.variant; unknown variants draw nothing. Only
	 * variants 0 and 19 read shakePhase. The closing block draws decorImages[variant] for variants
	 * 0 to 4 and 6 to 8, so variants 0 and 8 get their own branch plus that image on top.
	 */
	public final void drawDecoration(SpriteFrame o, Graphics g, int shakePhase) {
		
		// Variant 18 is a black rectangle of the object's size, with its left edge moved 4 px in.
		if (o.variant == 18) {
			g.setColor(0, 0, 0);
			g.fillRect(o.offsetX - game.cameraX + 4, o.offsetY - game.cameraY,
			o.width - 4, o.height);
		} else if (o.variant == 16) {
			// Variant 16 is variant 15's bgItem03 moved 10 px right, with maskImage drawn over it
			// at the same spot.
			g.drawImage(bgItem03, o.offsetX - game.cameraX + 10, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			g.drawImage(maskImage, o.offsetX - game.cameraX + 10, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
		} else if (o.variant == 15) {
			g.drawImage(bgItem03, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
		} else if (o.variant == 20) {
			
			// Variants 20 and 21 show only a 13 px wide column starting 11 px in: 75 px of
			// bgItem03 or 40 px of bgItem04.
			g.setClip(o.offsetX - game.cameraX + 11, o.offsetY - game.cameraY, 13, 75);
			
			g.drawImage(bgItem03, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
			g.setClip(0, 0, 176, 208);
		} else if (o.variant == 21) {
			
			g.setClip(o.offsetX - game.cameraX + 11, o.offsetY - game.cameraY, 13, 40);
			g.drawImage(bgItem04, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
		} else if (o.variant == 17) {
			g.drawImage(bgItem04, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
		} else if (o.variant == 10) {
			g.drawImage(bgItem12, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
		} else if (o.variant == 9) {
			// Variant 9 uses only offsetX. The column runs between fixed world y 56 and 250, its
			// middle piece repeated every 27 px, with a cap at each end.
			for (int i=56; i<233;
			i += 27) {
				g.drawImage(bgItem02b, o.offsetX - game.cameraX + 4, i - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
			}
			
			g.drawImage(bgItem02a, o.offsetX - game.cameraX, 56 - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
			g.drawImage(bgItem02c, o.offsetX - game.cameraX, 250 - game.cameraY,
			Graphics.BOTTOM| Graphics.LEFT);
			
		} else if (o.variant == 0) {
			// shake phase 1 or 3 shortens the flame
			if (shakePhase != 3 && shakePhase != 1) {
				// The light shows one of two 37 px cells, chosen by
				// WorldController.randomBelow(2), in a 37x42 window. Levels 1, 4 and 5 use
				// lightImage04 and the others use lightImage01. The flame uses one of three 8 px
				// cells of fireImage01.
				g.setClip(o.offsetX - game.cameraX - 14,
				o.offsetY- game.cameraY - 27, 37, 42);
				
				if (game.levelIndex != 1 && game.levelIndex != 4 && game.levelIndex != 5) {
					g.drawImage(lightImage01,
					o.offsetX  - game.cameraX - 14 - WorldController.randomBelow(2)*37, o.offsetY - game.cameraY - 27,
					Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(lightImage04,
					o.offsetX  - game.cameraX - 14 - WorldController.randomBelow(2)*37, o.offsetY - game.cameraY - 27,
					Graphics.LEFT | Graphics.TOP);
				}
				
				g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY - 10, 8, 10);
				g.drawImage(fireImage01,
				o.offsetX - game.cameraX - WorldController.randomBelow(3)*8, o.offsetY - game.cameraY - 10,
				Graphics.LEFT | Graphics.TOP);
			} else {
				g.setClip(o.offsetX - game.cameraX - 14,
				o.offsetY- game.cameraY - 27, 37, 42);
				
				if (game.levelIndex != 1 && game.levelIndex != 4 && game.levelIndex != 5) {
					g.drawImage(lightImage01,
					o.offsetX  - game.cameraX - 14 - WorldController.randomBelow(2)*37, o.offsetY - game.cameraY - 27,
					Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(lightImage04,
					o.offsetX  - game.cameraX - 14 - WorldController.randomBelow(2)*37, o.offsetY - game.cameraY - 27,
					Graphics.LEFT | Graphics.TOP);
				}
				
				// With shakePhase 1 or 3, only the lower 4 px of the 10 px flame cell are shown,
				// starting 6 px down.
				g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY - 10 + 6, 8, 4);
				g.drawImage(fireImage01,
				o.offsetX - game.cameraX - WorldController.randomBelow(3)*8, o.offsetY - game.cameraY - 10 + 6,
				Graphics.LEFT | Graphics.TOP);
			}
			
			g.setClip(0, 0, 176, 208);
			
		} else if (o.variant == 19) {
			if (shakePhase != 3 && shakePhase != 1) {
				g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY - 10, 8, 10);
				g.drawImage(fireImage01,
				o.offsetX - game.cameraX - WorldController.randomBelow(3)*8, o.offsetY - game.cameraY - 10,
				Graphics.LEFT | Graphics.TOP);
			} else {
				g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY - 10 + 6, 8, 4);
				g.drawImage(fireImage01,
				o.offsetX - game.cameraX - WorldController.randomBelow(3)*8, o.offsetY - game.cameraY - 10 + 6,
				Graphics.LEFT | Graphics.TOP);
				
			}
			g.setClip(0, 0, 176, 208);
			// Variant 19 is the flame over decorImages[0] without the light halo of variant 0.
			g.drawImage(decorImages[0],
						o.offsetX - game.cameraX, o.offsetY - game.cameraY,
						Graphics.LEFT | Graphics.TOP);
		} else if (o.variant == 8) {
			g.setColor(0, 0, 0);
			// Variant 8 draws a 10x50 black block, with decorImages[8] drawn over it by the
			// closing block.
			g.fillRect(o.offsetX - game.cameraX, o.offsetY - game.cameraY, 10, 50);
		} else if (o.variant == 22) {
			g.setClip(o.offsetX - game.cameraX + 5,
			o.offsetY - game.cameraY - 13, 8, 10);
			
			// Variant 22 puts a flame 5 px in from the left, decorImages[0] 3 px above offsetY and
			// decorImages[6] at the object's corner.
			g.drawImage(fireImage01, o.offsetX - game.cameraX + 5 - WorldController.randomBelow(3)*8, o.offsetY - game.cameraY - 13,
			Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			
			g.drawImage(decorImages[0], o.offsetX - game.cameraX + 5, o.offsetY - game.cameraY - 3,
			Graphics.LEFT | Graphics.TOP);
			g.drawImage(decorImages[6], o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
		} else if (o.variant == 5) {
			g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY, 17, 52);
			// decorImages[5] switches between two 17 px cells, and fireImage03 between three 7 px
			// cells inside a 7x15 window 5 px in and 12 px down.
			g.drawImage(decorImages[o.variant], o.offsetX - game.cameraX - WorldController.randomBelow(2)*17,
			o.offsetY - game.cameraY, Graphics.LEFT | Graphics.TOP);
			g.setClip(o.offsetX - game.cameraX + 5, o.offsetY - game.cameraY + 12, 7, 15);
			g.drawImage(fireImage03, o.offsetX - game.cameraX + 5 - WorldController.randomBelow(3)*7,
			o.offsetY - game.cameraY + 12, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
		} else if (o.variant == 14) {
			// Variant 14 stacks bgItem11, each anchored at its bottom, every 10 px from world y
			// 258 up to offsetY.
			for (int i=258; i>o.offsetY; i -= 10) {
				g.drawImage(bgItem11, o.offsetX - game.cameraX, i - game.cameraY,
				Graphics.BOTTOM | Graphics.LEFT);
			}
		} else if (o.variant == 23) {
			g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY, 24, 55);
			// Variants 23 and 26 share the same light, flame and frame layering inside a 24x55
			// window; variant 26 adds decorImages[6] 33 px down.
			g.drawImage(lightImage03, o.offsetX - game.cameraX - WorldController.randomBelow(2)*24,
			o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			
			g.setClip(o.offsetX- game.cameraX + 8,
			o.offsetY - game.cameraY + 20, 8, 10);
			
			g.drawImage(fireImage01,
			o.offsetX  - game.cameraX + 8 - WorldController.randomBelow(3)*8, o.offsetY - game.cameraY + 20,
			Graphics.LEFT | Graphics.TOP);
			
			g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY, 24, 55);
			g.drawImage(bgItem08, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
		} else if (o.variant == 25) {
			// Variant 25 draws bgItem10 5 px right and 9 px down first, then bgItem08 over it.
			g.drawImage(bgItem10, o.offsetX - game.cameraX + 5,
			o.offsetY - game.cameraY + 9,
			Graphics.LEFT | Graphics.TOP);
			g.drawImage(bgItem08, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
		} else if (o.variant == 26) {
			g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY, 24, 55);
			g.drawImage(lightImage03, o.offsetX - game.cameraX - WorldController.randomBelow(2)*24,
			o.offsetY - game.cameraY, Graphics.LEFT | Graphics.TOP);
			
			g.setClip(o.offsetX- game.cameraX + 8,
			o.offsetY - game.cameraY + 20, 8, 10);
			
			g.drawImage(fireImage01,
			o.offsetX  - game.cameraX + 8 - WorldController.randomBelow(3)*8, o.offsetY - game.cameraY + 20,
			Graphics.LEFT | Graphics.TOP);
			
			g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY, 24, 55);
			g.drawImage(bgItem08, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			
			g.drawImage(decorImages[6], o.offsetX - game.cameraX + 3,
			o.offsetY - game.cameraY + 33,
			Graphics.LEFT | Graphics.TOP);
			
		} else if (o.variant == 24) {
			// Widths other than 24 tile bgItem09 once per whole 24 px. They then frame the run
			// with the left 12 px of bgItem08 at the left edge and its right 12 px at the right
			// edge. Example: width 72 gives tiles at 0, 24 and 48, caps clipped to 0..12 and
			// 60..72, with the right cap drawn at 48.
			if (o.width != 24) {
				for (int i=0; i < o.width/24; i++) {
					g.drawImage(bgItem09, o.offsetX - game.cameraX + i*24, o.offsetY - game.cameraY,
					Graphics.LEFT | Graphics.TOP);
				}
				
				g.setClip(o.offsetX - game.cameraX, o.offsetY - game.cameraY,
				12, 55);
				g.drawImage(bgItem08, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				
				g.setClip(o.offsetX - game.cameraX + o.width-12, o.offsetY - game.cameraY,
				12, 55);
				g.drawImage(bgItem08, o.offsetX - game.cameraX + o.width-24, o.offsetY - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, 176, 208);
			} else {
				// A width of exactly 24 shows one bgItem09 with the whole bgItem08 over it,
				// unclipped.
				g.drawImage(bgItem09, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
				g.drawImage(bgItem08, o.offsetX - game.cameraX, o.offsetY - game.cameraY,
				Graphics.LEFT | Graphics.TOP);
			}
		}
		
		if (o.variant == 8 || o.variant == 0 || o.variant == 1 || o.variant == 2 || o.variant == 3 || o.variant == 4 || o.variant == 6 || o.variant == 7) {
			g.drawImage(decorImages[o.variant], o.offsetX - game.cameraX, o.offsetY - game.cameraY,
			Graphics.LEFT | Graphics.TOP);
		}
	}
	
	
	/**
	 * Draws a pillar from bgItem01, anchored at its bottom on offsetY; pillars at offsetY 110 get
	 * a second copy 55 px higher. The clip set for that copy stays in force for the
	 * bottom-anchored draw and is only reset afterwards.
	 */
	public final void drawPillar(Offset o, Graphics g) {
		
		if (!((o.offsetX - game.cameraX+11>0 && o.offsetX - game.cameraX<176) ||
			  (o.offsetY - game.cameraY+63>0 && o.offsetY - game.cameraY<208))) return;
		
		if (o.offsetY == 110) {
			g.setClip(o.offsetX - game.cameraX,
			o.offsetY - game.cameraY - 55,
			11,
			55);
			g.drawImage(bgItem01, o.offsetX - game.cameraX,
			o.offsetY - game.cameraY - 55,
			Graphics.LEFT | Graphics.TOP);
		}
		g.drawImage(bgItem01, o.offsetX - game.cameraX,
		o.offsetY - game.cameraY,
		Graphics.BOTTOM | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		
	}
	
	/**
	 * Type 0 draws the 15x15 keyImage02, using p.direction as the flip. Type 4 draws boxImage only
	 * while p.active. Other types draw nothing.
	 */
	public final void drawTrigger(Trigger p, Graphics g) {
		
		if (!((p.x - game.cameraX + p.width>0 && p.x - game.cameraX<176) ||
			  (p.y - game.cameraY + p.height>0 && p.y - game.cameraY<208))) return;
		
		switch (p.type) {
			case 0:
				drawSprite(keyImage02, p.x - game.cameraX, p.y - game.cameraY,
				p.direction,
				1, 15, 15, 0,
				g);
				return;
			case 4:
				if (p.active) g.drawImage(boxImage, p.x - game.cameraX, p.y - game.cameraY, Graphics.LEFT | Graphics.TOP);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Draws the top bar with the hp bar, weapon icon and stage number. Then the bottom bar with
	 * queued magic icons, the target's health bar and portrait when target is not null, the score,
	 * and two button hints.
	 */
	public final void drawHud(Player2 p, Monster target, Graphics g) {
		
		g.drawImage(barImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		// The bar is 85 px at full hp. Example: hp 30 of 60 gives 30*85/60 = 42 px. Values
		// over the cap are clamped to 85. maxHp must not be 0, or the division throws
		// ArithmeticException.
		int barWidth = p.hp*85/p.maxHp;
		if (barWidth>85) barWidth = 85;
		g.setColor(0, 129, 255);
		g.fillRect(53, 26, barWidth, 6);
		// bonusImage holds 27x17 icons in a row: weapons at cells 0 to 3 and magic at cells 5
		// onward, as drawStatus also uses them.
		drawSprite(bonusImage, 146, 11, 0,
		7, 27, 17, p.weapon,
		g);
		drawDigits(game.levelIndex + 1, 115, 1, 2, g);
		
		// barImage drawn 176 px to the left shows its columns beyond the first 176 along y 178.
		g.drawImage(barImage, -176, 178, Graphics.LEFT | Graphics.TOP);
		// One icon per slot of magicQueue, 10 px apart from x 146. Entries of -1 leave their slot
		// empty.
		for (int i=0; i<p.magicQueue.length; i++) {
			if (p.magicQueue[i] == -1) continue;
			g.setClip(146 + i*10, 31, 7, 5);
			// Each queued magic shows its icon from bonusImage cell 5+value (27 px cells). Only a
			// 7x5 window is shown, starting 13 px in and 9 px down (31 - 22).
			g.drawImage(bonusImage, 146 + i*10 - 13 - 27*(5+p.magicQueue[i]), 22, Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(0, 0, 176, 208);
		
		if (target != null) {
			
			// The target bar is 84 px at full health: 50 of 100 gives 42. A maxHealth of 0 throws
			// ArithmeticException.
			barWidth = target.health*84/target.maxHealth;
			if (barWidth>84) barWidth = 84;
			g.setColor(216, 255, 0);
			g.fillRect(31, 198, barWidth, 6);
			
			// portrait column and vertical offset per enemy type
			int portraitX = -99;
			int offsetY=-99;
			// portraitX picks the headIcon column, and offsetY raises the image, which drawClipped
			// gets with height 26 + offsetY. The bottom of the portrait therefore stays at y 206
			// whatever offsetY is. Type 0 uses column 219 (175 + 10 + 34).
			if (target.type==0) {
				portraitX = 175+10+34;
				offsetY = 12;
			} else if (target.type==1) {
				portraitX = 187-1;
				offsetY = 12;
			} else if (target.type==2) {
				portraitX = 194 -49;
				offsetY = 12;
			} else if (target.type==3) {
				portraitX = 107;
				offsetY = 14;
			} else if (target.type==4) {
				portraitX = 76;
				offsetY = 15;
			} else if (target.type==5) {
				portraitX = 37;
				offsetY = 18;
			}
			g.setClip(120, 180, 25, 26);
			drawClipped(headIcon, 120, 180-offsetY, 0, portraitX, 0, 25, 26 + offsetY, g);
			
		}
		
		// Score is shown as five digits at (49, 180). A score above 99999 puts a cell index above
		// 9 in the first place, as drawDigits does.
		drawDigits(game.score, 49, 180, 5, g);
		
		drawButtons(3,g);
		drawButtons(0,g);
	}
	
	/**
	 * Draws the main menu. selection indexes the six entries from CONTINUE to ABOUT and must be 0
	 * to 5. The cursor image is placed per entry from ofsX_2 and the entry's y.
	 */
	public final void drawMenu(int selection, Graphics g) {
		g.clipRect(0, 0, 176, 208);
		
		drawRotatedImage(fpImage01, 0,  0, 0,   g);
		drawRotatedImage(fpImage01, 94, 0, 208, g);
		
		drawRotatedImage(fpImage03, 32, 0, 0,   g);
		drawRotatedImage(fpImage03, 88, 0, 208, g);
		
		// mask01Image is tiled every 30 px over the whole screen, then item04Image over the framed
		// 125x140 area inside its own clip.
		for (int i=0; i<=176; i += 30) {
			for (int j=0; j<=208; j += 30) {
				g.drawImage(mask01Image, i, j, Graphics.LEFT | Graphics.TOP);
			}
		}
		
		g.setClip(25, 39, 125, 140);
		for (int i=0; i<=150; i += 30) {
			for (int j=0; j<=179; j += 30) {
				g.drawImage(item04Image, i, j, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setClip(0, 0, 176, 208);
		
		g.clipRect(0, 0, 176, 208);
		
		g.setColor(58, 58, 51);
		g.fillRect(55, 22, 65, 18);
		
		g.setColor(176, 178, 164);
		g.drawRect(25, 39, 125, 140);
		g.drawRect(55, 22, 65, 18);
		g.setColor(112, 112, 102);
		g.drawRect(26, 40, 123, 138);
		g.setColor(0, 0, 0);
		g.drawRect(27, 41, 121, 136);
		g.setColor(43, 42, 39);
		g.drawRect(56, 23, 63, 16);
		
		// For each ornament pair, the left piece is the same image drawn mirrored through
		// drawSprite with a single cell.
		g.drawImage(item03Image, 132, 38, Graphics.LEFT | Graphics.TOP);
		drawSprite(item03Image, 25, 38, DirectGraphics.FLIP_HORIZONTAL, 1, 31, 21, 0, g);
		g.drawImage(item02Image, 25, 23, Graphics.LEFT | Graphics.TOP);
		drawSprite(item02Image, 119, 22, DirectGraphics.FLIP_HORIZONTAL, 1, 31, 21, 0, g);
		
		g.drawImage(item01Image, 18, 167, Graphics.LEFT | Graphics.TOP);
		drawSprite(item01Image, 126, 167, DirectGraphics.FLIP_HORIZONTAL, 1, 31, 21, 0, g);
		
		g.drawImage(item03Image, 109, 175, Graphics.LEFT | Graphics.TOP);
		g.drawImage(item03Image, 91, 176, Graphics.LEFT | Graphics.TOP);
		drawSprite(item03Image, 48, 175, DirectGraphics.FLIP_HORIZONTAL, 1, 18, 6, 0, g);
		drawSprite(item03Image, 66, 176, DirectGraphics.FLIP_HORIZONTAL, 1, 31, 21, 0, g);
		
		drawText("MENU", 65, 23, g);
		
		// The arrays are rebuilt on every call, so the sound and continue adjustments below never
		// carry over from one frame to the next.
		String[] menuList = { "CONTINUE", "NEW GAME", "INSTRUCTIONS", "SOUND ON", "HIGH SCORE", "ABOUT" };
		int[] ofsY = { 46, 68, 90, 112, 134, 156 };
		int[] ofsX = { 44, 44, 24, 49, 34,   59 };
		// With sound enabled the entry reads SOUND OFF, and its x moves from 49 to 47.
		if (SoundPlayer.enabled) {
			menuList[3] = "SOUND OFF";
			ofsX[3]=47;
		}
		
		// without a saved game the first entry is pushed off screen
		if (!game.continued) {
			// Every y moves one slot down, so NEW GAME takes 46 and the last entry's old y is
			// dropped. If selection were 0, the cursor would then sit at y -104, off screen.
			for (int i=ofsY.length-1; i>0; i--) {
				ofsY[i] = ofsY[i-1];
			}
			ofsY[0] = -99;
		}
		for (int i=0; i<menuList.length; i++) {
			drawText(menuList[i], ofsX[i], ofsY[i], g);
		}
		// The cursor's y is the entry's y less 5, taken after the continue shift so it follows the
		// shifted rows.
		for (int i=0; i<ofsY.length; i++) ofsY[i] -= 5;
		int[] ofsX_2={16, 16, 3, 16, 3, 16};
		g.drawImage(selImage, ofsX_2[selection], ofsY[selection], Graphics.LEFT | Graphics.TOP);
		
		drawButtons(1,g);
		drawButtons(2,g);
	}
	
	/**
	 * Draws the stage list around selIndex 0 to 7, with stage selIndex + 1 in the middle row at y
	 * 68. Up to two neighbours appear above and below when they fall within stages 1 to 8.
	 * Example: selIndex 3 lists stages 2 to 6, while selIndex 0 lists only 1 to 3.
	 */
	public final void drawStageSelect(int selIndex, Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 208);
		// A gradient over the lower 98 px, from black to (56, 7, 1), in 6 px bands.
		drawInfoBox(0, 0, 0, 56, 7, 1, 0, 110, 176, 98, 6, g);
		
		g.setColor(56, 7, 1);
		
		if (selIndex-2>=0) {
			drawText("STAGE", 2 , 50, g);
			drawDigits(selIndex - 1, 59, 50, 2, g);
			
			g.setClip(0, 50, 176, 18);
			// maskImage is drawn three times over the row two above the middle, once over each row
			// next to it, and twice over the row two below.
			for (int i=0; i<=80; i += 24) {
				g.drawImage(maskImage, i, 50, Graphics.LEFT | Graphics.TOP);
				g.drawImage(maskImage, i, 50, Graphics.LEFT | Graphics.TOP);
				g.drawImage(maskImage, i, 50, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, 176, 208);
		}
		if (selIndex-1>=0) {
			drawText("STAGE", 2, 59, g);
			drawDigits(selIndex, 59, 59, 2, g);
			
			g.setClip(0, 59, 176, 18);
			for (int i=0; i<=80; i += 24) {
				g.drawImage(maskImage, i, 59, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, 176, 208);
		}
		if (selIndex+2<=7) {
			drawText("STAGE", 2, 86, g);
			drawDigits(selIndex+3, 59, 86, 2, g);
			
			g.setClip(0, 86, 176, 18);
			for (int i=0; i<=80; i += 24) {
				g.drawImage(maskImage, i, 86, Graphics.LEFT | Graphics.TOP);
				g.drawImage(maskImage, i, 86, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, 176, 208);
		}
		if (selIndex+1<=7) {
			drawText("STAGE", 2, 77, g);
			drawDigits(selIndex+2, 59, 77, 2, g);
			
			g.setClip(0, 77, 176, 18);
			for (int i=0; i<=80; i += 24) {
				g.drawImage(maskImage, i, 77, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, 176, 208);
		}
		g.setColor(58, 58, 51);
		g.fillRect(27, 2, 120, 18);
		
		g.setColor(176, 178, 164);
		g.drawRect(27, 2, 120, 18);
		
		g.setColor(43, 42, 39);
		g.drawRect(28, 3, 118, 16);
		
		drawText("SELECT STAGE", 25, 5, g);
		
		g.drawImage(item03Image, 127, 18, Graphics.LEFT | Graphics.TOP);
		drawSprite(item03Image, 26, 18, DirectGraphics.FLIP_HORIZONTAL, 1, 18, 6, 0, g);
		g.drawImage(item02Image, 1, 2, Graphics.LEFT | Graphics.TOP);
		drawSprite(item02Image, 142, 2, DirectGraphics.FLIP_HORIZONTAL, 1, 31, 21, 0, g);
		
		g.drawImage(item05Image, 9, 159, Graphics.LEFT | Graphics.TOP);
		g.drawImage(item05Image, 68, 169, Graphics.LEFT | Graphics.TOP);
		g.drawImage(item05Image, 42, 170, Graphics.LEFT | Graphics.TOP);
		g.drawImage(item05Image, -11  , 166, Graphics.LEFT | Graphics.TOP);
		
		// The rotated fpImage04 and the fpImage03 pair frame the right side, the pair clipped to x
		// 102 onward.
		drawRotatedImage(fpImage04, 76, 29, 0, g);
		g.setClip(102, 24, 100, 208);
		g.clipRect(102, 24, 100, 208);
		drawFlippedImage(fpImage03, 102, 24, 208, g);
		drawRotatedImage(fpImage03, 158, 24, 208, g);
		g.setClip(0, 0, 176, 208);
		
		drawText("STAGE", 2, 68, g);
		// The middle row is drawn last, after the frame art, and shows stage selIndex + 1.
		drawDigits(selIndex+1, 59, 68, 2, g);
		drawButtons(1,g);
		drawButtons(0,g);
	}
	
	/**
	 * Plays one frame of the game over screen per call. Frames 1 to 11 reveal the background row
	 * by row, 12 to 21 slide a mask band in from the right, 22 to 31 slide the two words in, and
	 * 32 to 38 hold them. The 39th call returns true.
	 */
	public final boolean drawGameOver(Graphics g) {
		gameOverFrame++;
		g.setColor(0, 0, 0);
		g.clipRect(0, 0, 176, 208);
		if (gameOverFrame <= 11) {
			for (int i=0; i<=208; i++) {
				// Rows divisible by 12 - f are redrawn: every 11th row at frame 1 and every row at
				// frame 11.
				if (i % (12 - gameOverFrame) == 0) {
					g.setClip(0, i, 176, 1);
					g.clipRect(0, i, 176, 1);
					drawFlippedImage(fpImage01, 0, 0, 208, g);
					drawRotatedImage(fpImage01, 94, 0, 208, g);
					drawFlippedImage(fpImage03, 32, 0, 208, g);
					drawRotatedImage(fpImage03, 88, 0, 208, g);
					// The black bars over y 0 to 30 and 158 to 208 are drawn inside each row clip,
					// so they appear row by row along with the picture.
					g.fillRect(0, 0, 176, 30);
					g.fillRect(0, 158, 176, 50);
				}
			}
		} else if (gameOverFrame <= 21) {
			g.clipRect(0, 0, 176, 208);
			drawFlippedImage(fpImage01, 0, 0, 208, g);
			drawRotatedImage(fpImage01, 94, 0, 208, g);
			drawFlippedImage(fpImage03, 32, 0, 208, g);
			drawRotatedImage(fpImage03, 88, 0, 208, g);
			g.setClip(0, 82, 176, 20);
			// The band's left edge moves 18 px per frame: 158 at frame 12 and -4 at frame 21, with
			// 24 px mask tiles up to x 176.
			for (int i=176 - (gameOverFrame - 11)*18; i<=176; i += 24) {
				g.drawImage(maskImage, i, 82, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			g.fillRect(0, 0, 176, 30);
			g.fillRect(0, 158, 176, 50);
		} else if (gameOverFrame <= 31) {
			g.clipRect(0, 0, 176, 208);
			drawFlippedImage(fpImage01, 0, 0, 208, g);
			drawRotatedImage(fpImage01, 94, 0, 208, g);
			drawFlippedImage(fpImage03, 32, 0, 208, g);
			drawRotatedImage(fpImage03, 88, 0, 208, g);
			g.setClip(0, 82, 176, 20);
			g.setClip(0, 82, 176, 20);
			for (int i=0; i<=176; i += 24) {
				g.drawImage(maskImage, i, 82, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			// Both words move 14 px left per frame and stay 63 px apart. At frame 22, GAME starts
			// at 148 and OVER at 211, off screen.
			drawText("GAME", 176 - (gameOverFrame - 20)*14, 85, g);
			drawText("OVER", 239 - (gameOverFrame - 20)*14, 85, g);
			g.fillRect(0, 0, 176, 30);
			g.fillRect(0, 158, 176, 50);
		} else {
			// The 39th call draws nothing: it resets the counter and returns true.
			if (gameOverFrame > 38) {
				gameOverFrame = 0;
				return true;
			}
			g.clipRect(0, 0, 176, 208);
			drawFlippedImage(fpImage01, 0, 0, 208, g);
			drawRotatedImage(fpImage01, 94, 0, 208, g);
			drawFlippedImage(fpImage03, 32, 0, 208, g);
			drawRotatedImage(fpImage03, 88, 0, 208, g);
			g.setClip(0, 82, 176, 20);
			g.setClip(0, 82, 176, 20);
			for (int i=0; i<=176; i += 24) {
				g.drawImage(maskImage, i, 82, Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, 176, 208);
			g.clipRect(0, 0, 176, 208);
			drawText("GAME", 39, 85, g);
			drawText("OVER", 102, 85, g);
			g.fillRect(0, 0, 176, 30);
			g.fillRect(0, 158, 176, 50);
		}
		return false;
	}
	
	/**
	 * Plays the stage clear screen one frame per call and returns true on the 31st call, setting
	 * clearFrame back to 0. It leaves the game's camera at zero and the player's position,
	 * direction and animTick changed.
	 */
	public final boolean drawStageClear(Graphics g) {
		if (clearFrame == 0) {
			// player.reset runs once, on the first call of each sequence.
			game.player.reset();
		}
		clearFrame++;
		drawFlippedImage(fpImage01, 0, 0, 208, g);
		drawRotatedImage(fpImage01, 94, 0, 208, g);
		drawFlippedImage(fpImage03, 32, 0, 208, g);
		drawRotatedImage(fpImage03, 88, 0, 208, g);
		g.drawImage(item02Image, 18, 14, Graphics.LEFT | Graphics.TOP);
		drawSprite(item02Image, 120, 14, DirectGraphics.FLIP_HORIZONTAL, 1, 31, 21, 0, g);
		drawText("STAGE", 45, 19, g);
		drawDigits(game.levelIndex + 1, 101, 19, 2, g);
		drawText("CLEAR", 57, 37, g);
		// A fixed scene: wallTile1 from y 72 down, floor rows at y 72 and 193, then seven
		// decorations at fixed arguments.
		for (int i=0; i<=176; i += 24) {
			for (int j=72; j<=208; j += 15) {
				g.drawImage(wallTile1, i, j, Graphics.LEFT | Graphics.TOP);
			}
		}
		for (int i=0; i<=176; i += 24) {
			g.drawImage(floorTile3, i, 72, Graphics.LEFT | Graphics.TOP);
			g.drawImage(floorTile1, i, 193, Graphics.LEFT | Graphics.TOP);
		}
		drawDecoration(new SpriteFrame(22, 151, 19), g, 0);
		drawDecoration(new SpriteFrame(79, 151, 19), g, 0);
		drawDecoration(new SpriteFrame(128, 151, 19), g, 0);
		drawDecoration(new SpriteFrame(52, 171, 6), g, 0);
		drawDecoration(new SpriteFrame(100, 171, 6), g, 0);
		drawDecoration(new SpriteFrame(145, 123, 7), g, 0);
		drawDecoration(new SpriteFrame(0, 123, 7), g, 0);
		// drawDecoration and drawPlayer subtract the camera, so the camera is zeroed to draw these
		// screen-space scenes. The game's camera and player position are overwritten by this
		// screen.
		game.cameraX = 0;
		game.cameraY = 0;
		// the hero walks across the screen
		game.player.moveDir = 2;
		game.player.posY = 193;
		// The player moves 6 px per call: baseX is 6 on the first frame and 186, past the right
		// edge, on the 31st.
		game.player.baseX = clearFrame * 6;
		game.player.animTick = clearFrame;
		// drawPlayer chooses the pose from the player's timers, so this walk uses the animTick
		// frames only while every timer is -99. inWorld is false, so no effect overlays are drawn.
		drawPlayer(game.player, g, false);
		// The 31st call still draws, then resets the counter and returns true.
		if (clearFrame > 30) {
			clearFrame = 0;
			return true;
		}
		return false;
	}
	
	/**
	 * Draws the status page: five labelled bars with level, experience, hp over max hp, strength
	 * and dexterity. Below them come four weapon slots with the current weapon outlined and three
	 * slots for the queued magic.
	 */
	public final void drawStatus(Player2 p, Graphics g) {
		for (int i=0; i<=176; i += 30) {
			for (int j=0; j<=208; j += 30) {
				g.drawImage(item04Image, i, j, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setColor(50, 50, 43);
		g.fillRect(43, -1, 80, 16);
		g.setColor(0, 0, 0);
		g.drawRect(43, -1, 80, 16);
		int[] rowY = {19, 37, 55, 73, 91};
		for (int i=0; i<rowY.length; i++) {
			drawStatBar(93, rowY[i], 72, 15, g);
		}
		String[] labels = {"LV", "EXP", "HP", "STR", "DEX"};
		for (int i=0; i<labels.length; i++) {
			drawText(labels[i], 58, rowY[i] + 1, g);
		}
		drawText("WEAPON", 22, 115, g);
		drawText("MAGIC", 22, 162, g);
		// Level and experience use two places; hp, max hp, strength and dexterity use three.
		drawDigits(p.level, 98, rowY[0], 2, g);
		drawDigits(p.xp, 107, rowY[1], 2, g);
		// Only the rightmost 15 px of font01Image show, in the 15x15 box after the experience
		// digits, because the image is right-aligned at x 142.
		g.setClip(127, rowY[1], 15, 15);
		g.drawImage(font01Image, 142, rowY[1], Graphics.TOP | Graphics.RIGHT);
		g.setClip(0, 0, 176, 208);
		drawDigits(p.hp, 96, rowY[2], 3, g);
		// n=10 in one place selects the eleventh cell (offset 100), one past '9', which appears
		// between hp and maxHp.
		drawDigits(10, 124, rowY[2], 1, g);
		drawDigits(p.maxHp, 132, rowY[2], 3, g);
		drawDigits(p.strength, 109, rowY[3], 3, g);
		drawDigits(p.dexterity, 109, rowY[4], 3, g);
		drawText("STAGE", 45, -1, g);
		drawDigits(game.levelIndex + 1, 101, -1, 2, g);
		g.setClip(11, 3, 47, 112);
		g.clipRect(11, 3, 47, 112);
		drawRotatedImage(fpImage04, 11, 3, 386, g);
		g.setClip(0, 0, 176, 208);
		drawSlot(23, 132, 29, 27, g);
		drawSlot(57, 132, 29, 27, g);
		drawSlot(91, 132, 29, 27, g);
		drawSlot(125, 132, 29, 27, g);
		// Each owned weapon shows its bonusImage cell in its slot, 34 px apart.
		for (int i=0; i<p.weapons.length; i++) {
			if (p.weapons[i]) {
				drawSprite(bonusImage, 23 + i*34, 137, 0, 7, 27, 17, i, g);
			}
		}
		g.setColor(45, 231, 255);
		// The outline marks p.weapon; for example, weapon 2 puts the inner rectangle at x 90.
		g.drawRect(22 + p.weapon*34, 131, 31, 29);
		g.setColor(45, 80, 117);
		g.drawRect(21 + p.weapon*34, 130, 33, 31);
		drawSlot(23, 175, 29, 27, g);
		drawSlot(57, 175, 29, 27, g);
		drawSlot(91, 175, 29, 27, g);
		// A queued magic value v shows cell 5 + v; entries of -1 are skipped.
		for (int i=0; i<p.magicQueue.length; i++) {
			if (p.magicQueue[i] != -1) {
				drawSprite(bonusImage, 23 + i*34, 180, 0, 7, 27, 17, 5 + p.magicQueue[i], g);
			}
		}
		drawButtons(0, g);
	}
	
	/**
	 * A filled box with 3 px end pieces at both sides, each outlined in black.
	 */
	public final void drawStatBar(int x, int y, int w, int h, Graphics g) {
		g.setColor(57, 58, 63);
		g.fillRect(x, y, w, h);
		g.setColor(0, 0, 0);
		g.drawRect(x, y, w, h);
		g.setColor(30, 28, 33);
		g.fillRect(x, y, 3, h);
		g.setColor(0, 0, 0);
		g.drawRect(x, y, 3, h);
		g.setColor(30, 28, 33);
		g.fillRect(x + w - 3, y, 3, h);
		g.setColor(0, 0, 0);
		g.drawRect(x + w - 3, y, 3, h);
	}
	
	/**
	 * A w by h slot: a lighter outer rectangle, a darker one a pixel smaller, and a black fill
	 * inside.
	 */
	public final void drawSlot(int x, int y, int w, int h, Graphics g) {
		g.setColor(89, 88, 96);
		g.drawRect(x, y, w, h);
		g.setColor(28, 27, 32);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0, 0, 0);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
	}
	
	/**
	 * Draws n as `digit` decimal places from font01Image, 10 px per place. Each place shows its
	 * cell through a 10x15 clip, with the image shifted left by ten times the digit. Example: n 47
	 * with digit 2 shows cell 4 at x and cell 7 at x + 10. Leading zeros are drawn. If n needs
	 * more places than given, the first index passes 9; 123 in two places asks for cell 12.
	 */
	public final void drawDigits(int n, int x, int y, int digit, Graphics g) {
		int rest = n;
		for (int i=digit; i>0; i--) {
			int d = 1;
			// d ends as 10 to the power i - 1, the place value of the current digit.
			for (int j=1; j<i; j++) {
				d *= 10;
			}
			// Each place gets its own 10x15 clip, 10 px right of the previous one.
			g.setClip(x + 10*(digit - i) + 0*(digit - i), y, 10, 15);
			g.drawImage(font01Image, x + 10*(digit - i) + 0*(digit - i) - rest/d*10, y, Graphics.LEFT | Graphics.TOP);
			// Removes the digit just drawn from the remainder, so the next place sees only the
			// lower digits.
			rest -= rest/d*d;
		}
		g.setClip(0, 0, 176, 208);
	}
	
	/**
	 * Each kind shows part of buttonImage. Kind 0 draws the whole image at (147, 195). Kinds 1 and
	 * 3 show 29x13 windows at the bottom-left corner, starting at columns 29 and 87. Kind 2 shows
	 * columns 58 to 86 at the bottom-right corner. Other kinds draw nothing.
	 */
	public final void drawButtons(int kind, Graphics g) {
		if (kind == 0) {
			g.drawImage(buttonImage, 147, 195, Graphics.LEFT | Graphics.TOP);
			return;
		}
		if (kind == 1) {
			g.setClip(0, 195, 29, 13);
			g.drawImage(buttonImage, -29, 195, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			return;
		}
		if (kind == 2) {
			g.setClip(147, 195, 29, 13);
			g.drawImage(buttonImage, 89, 195, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			return;
		}
		if (kind == 3) {
			g.setClip(0, 195, 29, 13);
			g.drawImage(buttonImage, -87, 195, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
		}
	}
	
	/**
	 * Copies a w x h slice starting at column srcX of image to (x, y). Any non-zero flip is passed
	 * to DirectGraphics, so directGraphics must be set first. Like drawSprite, it ends by resetting
	 * the clip to the full screen.
	 */
	public final void drawClipped(Image image, int x, int y, int flip, int srcX, int srcY, int w, int h, Graphics g) {
		// Mirroring maps columns srcX to srcX + w onto W - srcX - w, where W is the image width,
		// so drawing at x - W + w + srcX brings that slice to x. The plain path just shifts the
		// image left by srcX. srcY is not used in either path.
		g.setClip(x, y, w, h);
		if (flip == 0) {
			g.drawImage(image, x - srcX, y, Graphics.LEFT | Graphics.TOP);
		} else {
			g.clipRect(x, y, w, h);
			directGraphics.drawImage(image, x - image.getWidth() + w + srcX, y, Graphics.LEFT | Graphics.TOP, flip);
		}
		g.setClip(0, 0, 176, 208);
		g.clipRect(0, 0, 176, 208);
	}
	
	public final void drawSprite(Image image, int x, int y, int flip, int frameCount, int w, int h, int frame, Graphics g) {
		// Unmirrored, cell `frame` is moved to x by shifting the strip left by frame*w. Example: w
		// 20 and frame 2 draw at x - 40. Mirrored with frameCount 8, the same cell sits at index
		// 5, so the strip is drawn at x - 100. frameCount matters only on the mirrored path.
		g.setClip(x, y, w, h);
		if (flip == DirectGraphics.FLIP_HORIZONTAL) {
			// mirrored strip: frames count from the other end
			g.clipRect(x, y, w, h);
			directGraphics.drawImage(image, x - (frameCount - 1 - frame)*w, y, Graphics.LEFT | Graphics.TOP, flip);
		} else {
			g.drawImage(image, x - frame*w, y, Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(0, 0, 176, 208);
		g.clipRect(0, 0, 176, 208);
	}
	
	public final void drawRotatedImage(Image image, int x, int y, int offset, Graphics g) {
		// Because the image is rotated, `offset` shifts it up so that a different part of the
		// rotated picture falls under the caller's clip. This method does not touch the clip.
		directGraphics.drawImage(image, x, y - offset, Graphics.LEFT | Graphics.TOP, DirectGraphics.ROTATE_270);
	}
	
	public final void drawFlippedImage(Image image, int x, int y, int offset, Graphics g) {
		// the rotated picture mirrored left to right
		directGraphics.drawImage(image, x, y - offset, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL + DirectGraphics.ROTATE_270);
	}
	
	/**
	 * Each character gets a 16x16 clip, advancing 10 px (16 - 6). The cell index is charAt - 65,
	 * so 'A' is cell 0, and a 'G' at x draws the strip 96 px further left. A space falls below
	 * 'A', which moves the strip right of the clip and leaves a blank.
	 */
	public final void drawText(String s, int x, int y, Graphics g) {
		for (int i=0; i<s.length(); i++) {
			g.setClip(x - i*6 + i*16, y, 16, 16);
			g.drawImage(font02Image, x - i*6 - (s.charAt(i) - 65)*16 + i*16, y, Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(0, 0, 176, 208);
	}
	
	/**
	 * Fills h/step bands, each step px tall, moving from (r1, g1, b1) toward (r2, g2, b2) by a
	 * fixed amount per band and clamping at the target. Example from drawStageSelect: step 6 over
	 * 98 px gives 16 bands. Red rises 56/6 = 9 per band and is clamped to 56 from band 7, green
	 * rises by 1, and blue stays 0. The 2 rows left below the bands stay unfilled. A step of 0
	 * throws ArithmeticException.
	 */
	public final void drawInfoBox(int r1, int g1, int b1, int r2, int g2, int b2, int x, int y, int w, int h, int step,
			Graphics g) {
		int dr = (r2 - r1) / step;
		int dg = (g2 - g1) / step;
		int db = (b2 - b1) / step;
		int signR = 1;
		int signG = 1;
		int signB = 1;
		// The sign of the per-band change decides whether the clamp acts as a ceiling or a floor;
		// a change of 0 counts as rising.
		if (dr < 0) {
			signR = -1;
		}
		if (dg < 0) {
			signG = -1;
		}
		if (db < 0) {
			signB = -1;
		}
		for (int i=0; i<h/step; i++) {
			int r = r1 + dr*i;
			int gr = g1 + dg*i;
			int b = b1 + db*i;
			if (signR == 1) {
				if (r > r2) {
					r = r2;
				}
			} else if (r < r2) {
				r = r2;
			}
			if (signG == 1) {
				if (gr > g2) {
					gr = g2;
				}
			} else if (gr < g2) {
				gr = g2;
			}
			if (signB == 1) {
				if (b > b2) {
					b = b2;
				}
			} else if (b < b2) {
				b = b2;
			}
			g.setColor(r, gr, b);
			g.fillRect(x, y + i*step, w, step);
		}
	}
	
	public final void drawRotated180(Image image, int x, int y, int offset, Graphics g) {
		// Like the other rotate helpers, it leaves the clip unchanged.
		directGraphics.drawImage(image, x, y - offset, Graphics.LEFT | Graphics.TOP, DirectGraphics.ROTATE_180);
	}
	
	/**
	 * Draws the item popup centred on (88, 104), growing with step: 12x12 at step 0 up to 38x36 at
	 * step 4, and 77x73 from step 5, when the contents appear. item picks the 27x17 bonusImage
	 * cell.
	 */
	public final void drawBonusPopup(Graphics g, int step, int item) {
		int w = 77;
		int h = 73;
		if (step < 1) {
			w = 12;
			h = 12;
		} else if (step < 2) {
			w = 15;
			h = 14;
		} else if (step < 3) {
			w = 19;
			h = 18;
		} else if (step < 4) {
			w = 25;
			h = 24;
		} else if (step < 5) {
			w = 38;
			h = 36;
		}
		// At full size, x = 88 - 38 = 50 and y = 104 - 36 = 68, so the icon lands at (76, 104).
		int x = 88 - w/2;
		int y = 104 - h/2;
		int iconX = x + 16 + 23 - 13;
		int iconY = y + 32 + 12 - 8;
		g.setColor(255, 253, 246);
		g.drawRect(x, y, w, h);
		g.setColor(112, 112, 102);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(176, 178, 164);
		g.drawRect(x + 2, y + 2, w - 4, h - 4);
		// Below step 5, only the growing frame and the two corner ornaments are drawn.
		if (step >= 5) {
			g.setClip(x + 3, y + 3, w - 5, h - 5);
			for (int i=0; i<=w; i += 30) {
				for (int j=0; j<=h; j += 30) {
					g.drawImage(item04Image, x + 3 + i, y + 3 + j, Graphics.LEFT | Graphics.TOP);
				}
			}
			g.setClip(0, 0, 176, 208);
			g.setColor(28, 27, 32);
			g.fillRect(x + 16, y + 31, 46, 27);
			g.setColor(24, 24, 32);
			g.fillRect(x + 17, y + 32, 44, 25);
			g.setColor(89, 88, 96);
			g.drawRect(x + 16 + 46 - 1, y + 31, 1, 27);
			g.drawRect(x + 16, y + 31 + 27 - 1, 46, 1);
			g.setClip(iconX, iconY, 27, 17);
			g.drawImage(bonusImage, iconX - 27*item, iconY, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			// Items 0 to 3 are labelled WEAPON, item 4 HP MAX, and anything larger MAGIC.
			if (item < 4) {
				drawText("WEAPON", 56, 79, g);
			} else if (item == 4) {
				drawText("HP MAX", 56, 77, g);
			} else {
				drawText("MAGIC", 63, 79, g);
			}
		}
		g.drawImage(item01Image, x - 8, y + h - 10, Graphics.LEFT | Graphics.TOP);
		// The top-right ornament is the same image as the bottom-left one, turned 180 degrees.
		g.clipRect(0, 0, 176, 208);
		drawRotated180(item01Image, x + w - 25, y - 12, 0, g);
	}
	
	/**
	 * A panel with its fill inset 1 px and two outlines, the inner one a pixel smaller.
	 */
	public final void drawPanel(Graphics g, int x, int y, int w, int h) {
		g.setColor(67, 67, 61);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(176, 178, 164);
		g.drawRect(x, y, w, h);
		g.setColor(112, 112, 102);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
	}
	
	/**
	 * Shows the two-box boss dialogue. The lower box's lines come first, then the upper box's,
	 * changing every 8 ticks, and the method returns true when tick reaches 64 (96 for boss 3).
	 * Bosses outside 0 to 3 get only the boxes and the upper portrait, and the method never
	 * returns true for them.
	 */
	public final boolean drawBossDialog(Graphics g, int boss, int tick) {
		String[][] topLines = {{"NOTHING CAN", "STOP ME GET", "OUT OF HERE"},
				{"YOURS WILL", "LIKE YOUR", "FELLOW COME", "AND FIGHT", "ME"}, {"SHOW ME", "YOUR ", "MAGIC"},
				{"COME BACK", "TO THE", "RIGHTNESS", "I DO NOT", "WANT TO", "HURT YOU"}};
		String[][] bottomLines = {{"YOU LITTLE", "BEING GO", "BACK BEFORE", "I KILL YOU"}, {"YOUR LIFE", "WILL END", "HERE"},
				{"YOU WILL", "NOT BE", "LUCK THIS", "TIME"},
				{"FINALLY YOU", "ARE HERE", "MY FRIEND", "WHY DO ", "NOT YOU", "JOIN ME"}};
		g.setColor(64, 64, 58);
		g.fillRect(4, 53, 154, 34);
		g.fillRect(19, 125, 154, 34);
		g.setColor(103, 119, 124);
		g.drawRect(4, 53, 154, 34);
		g.drawRect(19, 125, 154, 34);
		g.setColor(255, 255, 255);
		g.drawRect(5, 54, 152, 32);
		g.drawRect(20, 126, 152, 32);
		drawSprite(item01Image, 133, 75, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
		drawSprite(item02Image, 4, 119, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
		// The upper portrait shows the first 35 columns of headIcon. The lower portrait shows the
		// 35 columns starting at 144 minus its draw x: 140 for boss 0, 70 for boss 1, 105 for boss
		// 2 and 35 for boss 3.
		g.setClip(4, 41, 35, 50);
		g.drawImage(headIcon, 4, 41, Graphics.LEFT | Graphics.TOP);
		if (boss == 0) {
			g.setClip(144, 109, 35, 50);
			g.drawImage(headIcon, 4, 109, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			// Returning at 64 ends the dialogue before tick % 64 wraps back to the first lines.
			if (tick == 64) {
				return true;
			}
			// Each branch indexes fixed line counts: boss 0 and 2 need 4 lower and 3 upper lines,
			// boss 1 needs 3 and 5, and boss 3 needs 6 and 6. Ticks after the last text step show
			// empty boxes.
			if (tick % 64 < 8) {
				drawText(bottomLines[boss][0], 38, 129, g);
				drawText(bottomLines[boss][1], 38, 144, g);
			} else if (tick % 64 < 16) {
				drawText(bottomLines[boss][1], 38, 129, g);
				drawText(bottomLines[boss][2], 38, 144, g);
			} else if (tick % 64 < 24) {
				drawText(bottomLines[boss][2], 38, 129, g);
				drawText(bottomLines[boss][3], 38, 144, g);
			} else if (tick % 64 < 32) {
				drawText(bottomLines[boss][3], 38, 129, g);
			} else if (tick % 64 < 40) {
				drawText(topLines[boss][0], 38, 56, g);
				drawText(topLines[boss][1], 38, 71, g);
			} else if (tick % 64 < 48) {
				drawText(topLines[boss][1], 38, 56, g);
				drawText(topLines[boss][2], 38, 71, g);
			} else if (tick % 64 < 56) {
				drawText(topLines[boss][2], 38, 56, g);
			}
		} else if (boss == 1) {
			g.setClip(144, 109, 35, 50);
			g.drawImage(headIcon, 74, 109, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			if (tick == 64) {
				return true;
			}
			if (tick % 64 < 8) {
				drawText(bottomLines[boss][0], 38, 129, g);
				drawText(bottomLines[boss][1], 38, 144, g);
			} else if (tick % 64 < 16) {
				drawText(bottomLines[boss][1], 38, 129, g);
				drawText(bottomLines[boss][2], 38, 144, g);
			} else if (tick % 64 < 24) {
				drawText(bottomLines[boss][2], 38, 129, g);
			} else if (tick % 64 < 32) {
				drawText(topLines[boss][0], 38, 56, g);
				drawText(topLines[boss][1], 38, 71, g);
			} else if (tick % 64 < 40) {
				drawText(topLines[boss][1], 38, 56, g);
				drawText(topLines[boss][2], 38, 71, g);
			} else if (tick % 64 < 48) {
				drawText(topLines[boss][2], 38, 56, g);
				drawText(topLines[boss][3], 38, 71, g);
			} else if (tick % 64 < 56) {
				drawText(topLines[boss][3], 38, 56, g);
				drawText(topLines[boss][4], 38, 71, g);
			}
		} else if (boss == 2) {
			g.setClip(144, 109, 35, 50);
			g.drawImage(headIcon, 39, 109, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			if (tick == 64) {
				return true;
			}
			if (tick % 64 < 8) {
				drawText(bottomLines[boss][0], 38, 129, g);
				drawText(bottomLines[boss][1], 38, 144, g);
			} else if (tick % 64 < 16) {
				drawText(bottomLines[boss][1], 38, 129, g);
				drawText(bottomLines[boss][2], 38, 144, g);
			} else if (tick % 64 < 24) {
				drawText(bottomLines[boss][2], 38, 129, g);
				drawText(bottomLines[boss][3], 38, 144, g);
			} else if (tick % 64 < 32) {
				drawText(bottomLines[boss][3], 38, 129, g);
			} else if (tick % 64 < 40) {
				drawText(topLines[boss][0], 38, 56, g);
				drawText(topLines[boss][1], 38, 71, g);
			} else if (tick % 64 < 48) {
				drawText(topLines[boss][1], 38, 56, g);
				drawText(topLines[boss][2], 38, 71, g);
			} else if (tick % 64 < 56) {
				drawText(topLines[boss][2], 38, 56, g);
			}
		} else if (boss == 3) {
			g.setClip(144, 109, 35, 50);
			g.drawImage(headIcon, 109, 109, Graphics.LEFT | Graphics.TOP);
			g.setClip(0, 0, 176, 208);
			// Boss 3 has twelve text steps, so its cycle is 96 ticks instead of 64.
			if (tick == 96) {
				return true;
			}
			if (tick % 96 < 8) {
				drawText(bottomLines[boss][0], 38, 129, g);
				drawText(bottomLines[boss][1], 38, 144, g);
			} else if (tick % 96 < 16) {
				drawText(bottomLines[boss][1], 38, 129, g);
				drawText(bottomLines[boss][2], 38, 144, g);
			} else if (tick % 96 < 24) {
				drawText(bottomLines[boss][2], 38, 129, g);
				drawText(bottomLines[boss][3], 38, 144, g);
			} else if (tick % 96 < 32) {
				drawText(bottomLines[boss][3], 38, 129, g);
				drawText(bottomLines[boss][4], 38, 144, g);
			} else if (tick % 96 < 40) {
				drawText(bottomLines[boss][4], 38, 129, g);
				drawText(bottomLines[boss][5], 38, 144, g);
			} else if (tick % 96 < 48) {
				drawText(bottomLines[boss][5], 38, 129, g);
			} else if (tick % 96 < 56) {
				drawText(topLines[boss][0], 38, 56, g);
				drawText(topLines[boss][1], 38, 71, g);
			} else if (tick % 96 < 64) {
				drawText(topLines[boss][1], 38, 56, g);
				drawText(topLines[boss][2], 38, 71, g);
			} else if (tick % 96 < 72) {
				drawText(topLines[boss][2], 38, 56, g);
				drawText(topLines[boss][3], 38, 71, g);
			} else if (tick % 96 < 80) {
				drawText(topLines[boss][3], 38, 56, g);
				drawText(topLines[boss][4], 38, 71, g);
			} else if (tick % 96 < 88) {
				drawText(topLines[boss][4], 38, 56, g);
				drawText(topLines[boss][5], 38, 71, g);
			}
		}
		return false;
	}
	
	/**
	 * Draws the ending for `step`. Steps 0 to 4 widen a panel and build THE END, 5 to 10 open
	 * black bars, and 11 to 15 hold. Steps 16 to 20 scroll the panel and story up 15 px per step,
	 * and later steps hold the final layout.
	 */
	public final void drawEnding(Graphics g, int step) {
		String[] storyLines = {"HERO KNOCKED DOWN", "HIS FRIEND AND", "HIS FRIEND", "REALIZED THAT", "RIGHTNESS IS MORE",
				"IMPORTANT THAN", "POWER"};
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 208);
		if (step < 5) {
			// The panel is 24*step wide and centred on 88: step 2 spans x 64 to 112, and step 0
			// has zero width.
			drawPanel(g, 88 - 24*step/2, 93, 24*step, 22);
			g.drawImage(item02Image, 88 - 24*step/2 + 24*step - 4, 84, Graphics.LEFT | Graphics.TOP);
			drawSprite(item02Image, 88 - 24*step/2 - 23, 84, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
			// Steps 0 to 4 grow the text one character at a time from the end, starting from END;
			// spaces draw nothing, and step 4 moves to x 47.
			if (step == 0) {
				drawText("END", 57, 95, g);
				return;
			}
			if (step == 1) {
				drawText(" END", 57, 95, g);
				return;
			}
			if (step == 2) {
				drawText("E END", 57, 95, g);
				return;
			}
			if (step == 3) {
				drawText("HE END", 57, 95, g);
				return;
			}
			if (step == 4) {
				drawText("THE END", 47, 95, g);
				return;
			}
		} else {
			if (step <= 10) {
				drawRotatedImage(fpImage01, 0, 27, 0, g);
				drawFlippedImage(fpImage01, 94, 27, 0, g);
				drawRotatedImage(fpImage03, 32, 27, 0, g);
				drawFlippedImage(fpImage03, 88, 27, 0, g);
				g.setClip(0, 0, 176, 208);
				for (int i=0; i<6; i++) {
					for (int j=0; j<5; j++) {
						g.drawImage(mask01Image, i*30, j*30 + 27, Graphics.LEFT | Graphics.TOP);
					}
				}
				// The bars open 11 px per step from y 103. At step 5 they meet and cover the
				// screen; at step 10 the gap runs from 48 to 158.
				g.fillRect(0, 0, 176, 103 - (step - 5)*11);
				g.fillRect(0, 103 + (step - 5)*11, 176, 110);
				drawPanel(g, 26, 91, 124, 22);
				g.drawImage(item02Image, 146, 82, Graphics.LEFT | Graphics.TOP);
				drawSprite(item02Image, 3, 82, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
				drawText("THE END", 47, 95, g);
				return;
			}
			if (step <= 15) {
				drawRotatedImage(fpImage01, 0, 27, 0, g);
				drawFlippedImage(fpImage01, 94, 27, 0, g);
				drawRotatedImage(fpImage03, 32, 27, 0, g);
				drawFlippedImage(fpImage03, 88, 27, 0, g);
				g.setClip(0, 0, 176, 208);
				for (int i=0; i<6; i++) {
					for (int j=0; j<5; j++) {
						g.drawImage(mask01Image, i*30, j*30 + 27, Graphics.LEFT | Graphics.TOP);
					}
				}
				// Steps 11 to 15 hold the bars at y 48 and 169.
				g.fillRect(0, 0, 176, 48);
				g.fillRect(0, 169, 176, 104);
				drawPanel(g, 26, 91, 124, 22);
				g.drawImage(item02Image, 146, 82, Graphics.LEFT | Graphics.TOP);
				drawSprite(item02Image, 3, 82, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
				drawText("THE END", 47, 95, g);
				return;
			}
			if (step <= 20) {
				drawRotatedImage(fpImage01, 0, 27, 0, g);
				drawFlippedImage(fpImage01, 94, 27, 0, g);
				drawRotatedImage(fpImage03, 32, 27, 0, g);
				drawFlippedImage(fpImage03, 88, 27, 0, g);
				g.setClip(0, 0, 176, 208);
				for (int i=0; i<6; i++) {
					for (int j=0; j<5; j++) {
						g.drawImage(mask01Image, i*30, j*30 + 27, Graphics.LEFT | Graphics.TOP);
					}
				}
				for (int i=0; i<storyLines.length; i++) {
					drawText(storyLines[i], 2, 95 - 15*(step - 16) + 16*i + 30, g);
				}
				g.fillRect(0, 0, 176, 48);
				g.fillRect(0, 169, 176, 104);
				drawPanel(g, 26, 91 - 15*(step - 16), 124, 22);
				g.drawImage(item02Image, 146, 82 - 15*(step - 16), Graphics.LEFT | Graphics.TOP);
				drawSprite(item02Image, 3, 82 - 15*(step - 16), DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
				drawText("THE END", 47, 95 - 15*(step - 16), g);
				return;
			}
			// The final layout matches what step 21 of the scroll would give: the panel at y 16
			// and the first story line at y 50.
			drawRotatedImage(fpImage01, 0, 27, 0, g);
			drawFlippedImage(fpImage01, 94, 27, 0, g);
			drawRotatedImage(fpImage03, 32, 27, 0, g);
			drawFlippedImage(fpImage03, 88, 27, 0, g);
			g.setClip(0, 0, 176, 208);
			for (int i=0; i<6; i++) {
				for (int j=0; j<5; j++) {
					g.drawImage(mask01Image, i*30, j*30 + 27, Graphics.LEFT | Graphics.TOP);
				}
			}
			for (int i=0; i<storyLines.length; i++) {
				drawText(storyLines[i], 2, 20 + 16*i + 30, g);
			}
			g.fillRect(0, 0, 176, 48);
			g.fillRect(0, 169, 176, 104);
			drawPanel(g, 26, 16, 124, 22);
			g.drawImage(item02Image, 146, 7, Graphics.LEFT | Graphics.TOP);
			drawSprite(item02Image, 3, 7, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
			drawText("THE END", 47, 20, g);
		}
	}
	
	/**
	 * A static key map: each row shows a keypad digit, drawn with drawDigits, and its action,
	 * inside a tiled area framed by the menu art.
	 */
	public final void drawInstructions(Graphics g) {
		g.clipRect(0, 0, 176, 208);
		drawFlippedImage(fpImage01, 0, 0, 208, g);
		drawRotatedImage(fpImage01, 94, 0, 208, g);
		drawFlippedImage(fpImage03, 32, 0, 208, g);
		drawRotatedImage(fpImage03, 88, 0, 208, g);
		g.setClip(16, 42, 144, 150);
		for (int i=16; i<160; i += 30) {
			for (int j=42; j<192; j += 30) {
				g.drawImage(item04Image, i, j, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setClip(0, 0, 176, 208);
		g.clipRect(0, 0, 176, 208);
		drawText("KEY ", 15, 45, g);
		// Key numbers use the digit font through drawDigits with one place, since drawText maps
		// only characters from 'A' onward.
		drawDigits(5, 56, 45, 1, g);
		drawText("SHOOT", 88, 45, g);
		drawText("KEY ", 15, 65, g);
		drawDigits(7, 56, 65, 1, g);
		drawText("MAGIC", 88, 65, g);
		drawText("KEY ", 15, 85, g);
		drawDigits(2, 56, 85, 1, g);
		drawText("JUMP", 88, 85, g);
		drawText("KEY ", 15, 105, g);
		drawDigits(1, 56, 105, 1, g);
		drawText("L JUMP", 88, 105, g);
		drawText("KEY ", 15, 125, g);
		drawDigits(3, 56, 125, 1, g);
		drawText("R JUMP", 88, 125, g);
		drawDigits(2, 15, 145, 1, g);
		drawText("X ", 23, 145, g);
		drawText("JUMP", 35, 145, g);
		drawText("HI JUMP", 88, 145, g);
		drawText("DOWN ", 15, 165, g);
		drawText("ROLL", 88, 165, g);
		drawPanel(g, 26, 13, 124, 22);
		drawText("KEY MAP", 50, 17, g);
		g.drawImage(item02Image, 145, 4, Graphics.LEFT | Graphics.TOP);
		drawSprite(item02Image, 0, 4, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
		g.setClip(0, 0, 176, 208);
		g.clipRect(0, 0, 176, 208);
		drawButtons(0, g);
	}
	
	/**
	 * Draws the high score screen, with the camera zeroed first so the decorations land at the
	 * coordinates given.
	 */
	public final void drawHighScore(Graphics g, int score) {
		// The camera is zeroed for the same reason: drawDecoration positions are camera-relative.
		game.cameraX = 0;
		game.cameraY = 0;
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 208);
		for (int i=0; i<=176; i += 24) {
			for (int j=40; j<=200; j += 15) {
				g.drawImage(wallTile1, i, j, Graphics.LEFT | Graphics.TOP);
			}
		}
		// A row of four decorations whose first argument steps by 48 from 5.
		for (int i=0; i<4; i++) {
			drawDecoration(new SpriteFrame(5 + i*48, 0, 17), g, 0);
		}
		drawDecoration(new SpriteFrame(154, 132, 19), g, 0);
		drawDecoration(new SpriteFrame(11, 132, 19), g, 0);
		drawDecoration(new SpriteFrame(7, 133, 1), g, 0);
		drawDecoration(new SpriteFrame(148, 133, 1), g, 0);
		drawDecoration(new SpriteFrame(7, 138, 7), g, 0);
		drawDecoration(new SpriteFrame(147, 138, 7), g, 0);
		drawDecoration(new SpriteFrame(53, 187, 6), g, 0);
		drawDecoration(new SpriteFrame(107, 187, 6), g, 0);
		drawPanel(g, 26, 59, 124, 22);
		drawText("HIGH SCORE", 40, 64, g);
		g.drawImage(item02Image, 145, 50, Graphics.LEFT | Graphics.TOP);
		drawSprite(item02Image, 0, 50, DirectGraphics.FLIP_HORIZONTAL, 1, 32, 21, 0, g);
		drawPanel(g, 43, 94, 90, 24);
		// Six places, so a score above 999999 puts a value above 9 in the first cell.
		drawDigits(score, 56, 101, 6, g);
		drawButtons(0, g);
	}
}
