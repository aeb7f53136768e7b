/*
 * Runs the start-up sequence before the game: a two-second splash, a title screen that waits for a
 * key choosing sound on or off, then a frame-table logo animation with optional MIDI music. One
 * background thread, started by the constructor, drives every phase through repaint and
 * serviceRepaints. paint picks what to draw from the static flags showingSplash, showingTitle and
 * animating, which run and keyPressed change. When the thread leaves run, for any reason, it
 * releases the images and the player and hands the display to a new SudokuCanvas.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class LogoCanvas extends Canvas implements Runnable {

	/**
	 * Logical drawing area, fixed at 240x320 by the constructor; paint clips to it and
	 * pointerPressed tests taps against it.
	 */
	private int canvasWidth;
	private int canvasHeight;
	
	/**
	 * Real device size from getWidth and getHeight, used to blank the whole display and to centre
	 * the 176x208 animation area.
	 */
	private int screenWidth;
	private int screenHeight;
	
    private Font font = null;
	/**
	 * Measured in the constructor and stored as bytes, so values above 127 would wrap; the shown
	 * code only prints them.
	 */
	private static byte charWidth = 0;
	private static byte charHeight = 0;
	
	/**
	 * These phase flags are static and no code in this class resets them to their start values, so
	 * they keep their values across instances.
	 */
	private static boolean soundEnabled = false;
	private static boolean animating = true;
	private static boolean showingSplash = true;
	private static boolean showingTitle = true;
    private Image titleImage;
    private Image bgImage = null;

    
    /**
     * Soft key codes compared in keyPressed; pointerPressed also feeds them in for taps on the
     * bottom corners.
     */
    private int leftKey = -6;
    private int rightKey = -7;
    
    private Image soundIcon;
    private Player soundPlayer;
    
	private volatile Thread animThread;
	private long lastFrameTime = 0;
	/**
	 * Default per-frame delay in milliseconds, and the minimum gap run allows between the ends of
	 * two frames.
	 */
	private static int frameDelay = 40;

	private Image[] logoImages;
	private Image logo51 = null;
	private Image logo52 = null;
    
	/**
	 * Row of frames currently shown; it is static and never rewound, so a new instance would not
	 * start from row 0.
	 */
	private static int frameIndex = 0;

	/**
	 * Horizontal centres of the three logo columns, in the translated 176x208 animation
	 * coordinates.
	 */
	private int[] columnX = { 35,88,140 };
	/**
	 * Vertical shifts added to y 100 for ordinary pictures; for example offsets[0]=16 draws at
	 * 116.
	 */
	private int[] offsets = { 16, 14, 5, 1, -3, -2, 2 };
	/**
	 * Markers that, with picture code 5, choose what paint draws: 18 draws logo51, 15 draws
	 * logoImages[5], -2 draws logo52 and 0 draws nothing. These arrays must be declared above
	 * frames, because instance initializers run in textual order and frames reads them. Each
	 * frames row holds code/offset pairs for three columns at indices 0 to 5 and the delay at
	 * index 6, the only entries run and paint read.
	 */
	private int[] codes = { 18, 15, -2, 0 };

	/*
	 * 各帧状态：{第一列图片序号，第一列图片的偏移量，第二列图片序号，第二列图片的偏移量,第三列图片序号、偏移量，帧延时}
	 * 特殊符号：
	 * -1:字母完全消失 3:移动为两字母 4：移动为一字母 5:移动为单笔
	 */
	private int[][] frames = {
									{ 2, offsets[6], 0, offsets[6], 1, offsets[6], 500 },
									{ 2, offsets[2], 0, offsets[2], 1, offsets[2], frameDelay },
									{ 2, offsets[1], 0, offsets[1], 1, offsets[1], frameDelay },
									{ 2, offsets[0], 0, offsets[0], 1, offsets[0], frameDelay, 2 },
									
									{ -1, codes[0], -1, codes[0], -1, codes[0], frameDelay },
									{ -1, codes[0], 5, codes[0], -1, codes[0], frameDelay },
									{ -1, codes[0], 5, codes[1], -1, codes[0], frameDelay },
									{ -1, codes[0], 5, codes[2], -1, codes[0], frameDelay },
									{ -1, codes[0], 5, codes[3], -1, codes[0], frameDelay },
									{ -1, codes[0], 5, codes[0], -1, codes[0], frameDelay },
									{ -1, codes[0], 5, codes[1], 5, codes[0], frameDelay, 1 },
									{ -1, codes[0], 5, codes[2], 5, codes[1], frameDelay },
									{ 5, codes[0], 5, codes[3], 5, codes[2], frameDelay },
									{ 5, codes[1], 5, codes[0], 5, codes[3], frameDelay },
									{ 5, codes[2], 5, codes[1], 5, codes[0], frameDelay },
									{ 5, codes[3], 5, codes[2], 5, codes[1], frameDelay },
									{ 5, codes[0], 5, codes[3], 5, codes[2], frameDelay },
									{ 5, codes[1], 5, codes[0], 5, codes[3], frameDelay },
									
									{ 5, codes[2], 2, offsets[0],5, codes[0], frameDelay },
									{ 5, codes[3], 2, offsets[1],5, codes[1], frameDelay },
									{ 5, codes[0], 2, offsets[2],5, codes[2], frameDelay },
									{ 5, codes[1], 2, offsets[3],5, codes[3], frameDelay },
									{ 5, codes[2], 2, offsets[4],5, codes[0], frameDelay },
									{ 5, codes[3], 2, offsets[5],5, codes[1], frameDelay },
									
									{ 3, offsets[0], 2, offsets[6], 5, codes[2], frameDelay },
									{ 3, offsets[1], 2, offsets[6], 5, codes[3], frameDelay },
									{ 3, offsets[2], 2, offsets[6], 5, codes[0], frameDelay },
									{ 3, offsets[3], 2, offsets[6], 5, codes[1], frameDelay },
									{ 3, offsets[4], 2, offsets[6], 5, codes[2], frameDelay },
									{ 3, offsets[5], 2, offsets[6], 5, codes[3], frameDelay },
									
									{ 4, offsets[0],2, offsets[6], 3, offsets[6], frameDelay },
									{ 4, offsets[1],2, offsets[6], 3, offsets[6], frameDelay },
									{ 4, offsets[2],2, offsets[6], 3, offsets[6], frameDelay },
									{ 4, offsets[6],2, offsets[6], 3, offsets[6], 1000}
                                  
	};

	public LogoCanvas() {
		/**
		 * Init Canvas for fullscreen
		 */
		setFullScreenMode(true);

        /**
         * Init font and character size
         */
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		// Width of one wide character and the height of one line in the small system font.
		charWidth = (byte)font.stringWidth("\u6211");
		charHeight = (byte)font.getHeight();
		System.out.println(charWidth + "," + charHeight);
        
        // A missing icon is only logged, which leaves soundIcon null.
        try {
			soundIcon = Image.createImage("/logo/is_sound.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		screenWidth = getWidth();
        screenHeight = getHeight();
        
        canvasWidth = 240;
        canvasHeight = 320;

        /** Load all picture resource */
        loadImages();

		/**create musicResource*/
		try {
			// The player is realized at volume 60 but started only by run at frame 0, and only
			// when sound was chosen; any exception here is swallowed.
			InputStream inputStream = getClass().getResourceAsStream("/logo/sound1.mid");
			soundPlayer = Manager.createPlayer(inputStream, "audio/midi");
			soundPlayer.realize();
			VolumeControl vc = (VolumeControl) soundPlayer.getControl("VolumeControl");
			if (vc != null){
				vc.setLevel(60);
			}
		} catch (Exception ex) {
			
		}
		
		/**create animationThread*/
		animThread = new Thread(this);
		// Started last, after the images and the player exist, because run's first repaint draws
		// titleImage.
		animThread.start();
	}

	public final void pointerPressed(int x, int y) {
		// Taps in the band y 280 to 320 act as soft keys: x 0 to 40 as the left key, x 200 to 240
		// as the right key.
		if (x > 0 && x<40 && y> 280 && y<canvasHeight) {
			keyPressed(leftKey);
		}
		if (x > 200 && x<canvasWidth && y> 280 && y<canvasHeight) {
			keyPressed(rightKey);
		}
	}

	public final void keyPressed(int keyCode) {
		// Keys count only on the title screen, after the splash and before a choice; either choice
		// clears showingTitle, which ends run's polling loop.
		if (!showingSplash && showingTitle) {
			if (keyCode == leftKey
					||(keyCode == -21)||(keyCode == 21)) {
				// Left soft key or code -21/21: sound on, and MusicPlayer.volume is set to 60 for
				// the game.
				soundEnabled = true;
				animating = true;
				showingTitle = false;

				MusicPlayer.volume = 60;
			}

			if (keyCode == rightKey||(keyCode == -22)||(keyCode == 22)) {
				// Right soft key or code -22/22: the animation still plays, but soundEnabled stays
				// false, so run closes the logo tune at frame 0, and the game volume becomes 0.
				showingTitle = false;

				MusicPlayer.volume = 0;
			}
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void paint(Graphics g) {

		g.setFont(font);
		
		g.setColor(0x000000);
		// Blank the whole device screen, then clip to the 240x320 logical area.
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		g.setClip(0,0,canvasWidth, canvasHeight);
		/** splash screen */
		if (showingSplash) {
			g.setColor(0x000000);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
			// During the splash showingTitle is still true, so the title is drawn 56 pixels above
			// the bottom, the same place the title screen uses.
			if (!showingTitle) {
				g.drawImage(titleImage, canvasWidth >> 1, (canvasHeight - titleImage.getHeight()) >> 1, Graphics.TOP|Graphics.HCENTER);
			} else {
	        g.drawImage(titleImage, canvasWidth >> 1, (canvasHeight - 56 - titleImage.getHeight()), Graphics.TOP | Graphics.HCENTER);
			}
		} else if (showingTitle) {
			/** title screen asking for sound */
			g.setColor(0x000000);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.drawImage(titleImage, canvasWidth >> 1, (canvasHeight - 56 - titleImage.getHeight()), Graphics.TOP|Graphics.HCENTER);
        // The icon is centred at the bottom using SudokuCanvas's screen size rather than this
        // canvas's.
        g.drawImage(soundIcon, SudokuCanvas.screenWidth >> 1, SudokuCanvas.screenHeight - soundIcon.getHeight(), Graphics.TOP|Graphics.HCENTER);
		} else if (animating) {
			/** draw bg for animation */
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Shift the origin so the 176x208 animation area is centred; a 240x320 screen gives
			// (32, 56).
			g.translate((screenWidth-176)>>1, (screenHeight-208)>>1);
			
			g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
			g.setColor(0x000000);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

			g.drawImage(bgImage, 0 , 0 , Graphics.LEFT | Graphics.TOP);
			
			// Column j reads entry 2j as picture code and 2j+1 as offset. Code -1 hides the
			// column, 3 and 4 move the picture to the first or third column centre, 5 picks a
			// picture by marker, and any other code indexes logoImages at y 100 plus offset.
			// Example: row 0, column 0 has code 2 and offset 2, so logoImages[2] is centred at
			// (35, 102).
			for ( int j =0; j <3; j++) {
				/** 图片不为空 */
				if (frames[frameIndex][j<<1] != -1 ) {
					int xpoint = columnX[j];
					if (frames[frameIndex][j<<1]==3) {
						xpoint = columnX[0];
					}else if (frames[frameIndex][j<<1]==4) {
						xpoint = columnX[2];
					}
					if (frames[frameIndex][j<<1]==5) {
						// logo51 and logo52 are moved one pixel left in the second and third
						// columns.
						int[] deltaX = {0,-1,-1};
						if (frames[frameIndex][(j<<1)+1] == codes[0]) {
							g.drawImage(logo51,xpoint+deltaX[j],73,Graphics.TOP|Graphics.HCENTER);
						} else if (frames[frameIndex][(j<<1)+1] == codes[1]) {
							// Marker 15 reuses the code itself as index, so this draws
							// logoImages[5].
							g.drawImage(logoImages[frames[frameIndex][j<<1]],xpoint,100,Graphics.VCENTER|Graphics.HCENTER);
						} else if (frames[frameIndex][(j<<1)+1] == codes[2]){
							g.drawImage(logo52,xpoint+deltaX[j],72,Graphics.TOP|Graphics.HCENTER);
						}
					} else {
						g.drawImage(logoImages[frames[frameIndex][j<<1]],xpoint,frames[frameIndex][(j<<1)+1]+100, Graphics.VCENTER|Graphics.HCENTER);
					}
				}
			}
		g.translate(-(screenWidth-176)>>1, -(screenHeight-208)>>1);
		} else {
			g.setColor(0x000000);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

		}
		
	}

	/**
	 * Only drops the thread reference; the loop in run ends through its own flags.
	 */
	private synchronized void stopThread() {
		if (animThread != null) {
			animThread  = null;
		}
	}
    
	/**
	 * The phases run in order on this thread; each repaint is followed by serviceRepaints so the
	 * frame is drawn before the sleep begins.
	 */
	public final void run() {
		try {
			/**when show splash*/
			if (showingSplash) {
				repaint();
		        serviceRepaints();
		        
                // The splash stays for two seconds, then the title phase is polled every 200 ms
                // until keyPressed clears showingTitle.
                Thread.sleep(2000);
			    showingSplash = false;
			}
			
			/**show title when splash is over*/
			while(showingTitle) {
				repaint();
		        serviceRepaints();

                Thread.sleep(200);
			}
			
        while (animating) {
            /** sync the sound */
            if (frameIndex == 0) {
                try {
                    if (soundEnabled) {
                        if (soundPlayer!=null){ 
                            /** play the music */
                            soundPlayer.start();
                        }
                    } else {
                    	soundPlayer.close();
                    	soundPlayer = null;
                    }
                } catch (Exception e) {
                }
            }

            /** repaint the screen */
            repaint();
            serviceRepaints();
			
            // Hold the row for its own delay from index 6, for example 500 ms for the first row
            // and 1000 ms for the last.
            Thread.sleep(frames[frameIndex][6]);
            frameIndex++;
            
            /**
             * Compute delta for Sleep Overhead
             */
            
			long actDelay = System.currentTimeMillis() - lastFrameTime;
			// Tops up to at least frameDelay ms since the previous frame ended; skipped on the
			// first pass, while lastFrameTime is still 0.
			if (lastFrameTime != 0 && actDelay < frameDelay) {
				Thread.sleep(frameDelay - actDelay);
			}
			lastFrameTime = System.currentTimeMillis();
				
			/** if we have rolled the frame,it will stop **/
			if (frameIndex >= frames.length) {
				// Ends the loop once the last row has been shown.
				animating = false;
			}
		}
	} catch (Exception e) {
	    
	} finally {
			// Runs whether the sequence finished or threw: it frees the logo resources, shows a
			// new SudokuCanvas, clears the MIDlet's reference to this canvas, and only then starts
			// the game's thread.
			stopThread();
			releaseImages();
			NumberPlaceMIDlet.instance.currentScreen = new SudokuCanvas();
			Display.getDisplay(NumberPlaceMIDlet.instance).setCurrent(NumberPlaceMIDlet.instance.currentScreen);
			NumberPlaceMIDlet.logoCanvas = null;
			
			/**clear the variables*/
			soundIcon = null;
			
			NumberPlaceMIDlet.instance.currentScreen.startThread();
		}
	}

	/**
	 * Load all the image resources to be used in this Canvas
	 *
	 */
	private void loadImages() {
		// The first failing load is reported once and stops the loading, leaving the later images
		// null.
		try {
			titleImage = Image.createImage("/logo/we.png");
            bgImage = Image.createImage("/logo/bg.png");
			logoImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				logoImages[i] = Image.createImage("/logo/logo" + i + ".png");
			}
            
            logo51 = Image.createImage("/logo/logo51.png");
            logo52 = Image.createImage("/logo/logo52.png");
		} catch (Exception e) {
			System.out.println("there is a error when init");
		}
	}

	/**
	 * Release all the image resources to be used in this Canvas
	 *
	 */
	private void releaseImages() {
		// Called only from run's finally, once the animation no longer needs these resources.
		titleImage = null;
		bgImage = null;
		logoImages = null;
        logo51 = null;
        logo52 = null;

		/**
		 * close and dealloc sound
		 * 
		 */
		if (soundPlayer != null) {
			soundPlayer.close();
			soundPlayer = null;
		}
	}
}
