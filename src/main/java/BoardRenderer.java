import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardRenderer {
	/**
	 * Colors of the nine blocks.
	 */
	private static int[] blockColors = { 0xFFFFFF, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff };

	/**
	 * Flag whether to fill the blocks with their cell colors.
	 */
	private static boolean highlightBlocks = true;

	/**
	 * Image drawn behind every filled cell.
	 */
	private static Image tileImage = null;

	/**
	 * Array of number images to draw.
	 */
	private static Image[] numberImages = null;
	
	/** background image */
    private static Image backgroundImage = null;

	/**
	 * The cells to draw within this map/board.
	 */
	private static byte[] cells = null;

    /** width of the screen */
	private static int mapWidth = 0;
	/** height of  the screen */
	private static int mapHeight = 0;

	/**
	 * Off-screen buffer the board is drawn into.
	 */
	static Image offscreenImage = null;
	private static Graphics offscreenGraphics = null;

	/**
	 * Creates the off-screen buffer and loads the board images.
	 *
	 * @param width
	 *            Width of the map
	 * @param height
	 *            Height of the map
	 */
	static void initBoard(int width, int height) {
		/** keep the height and width */
		try {
			mapWidth = width;
			mapHeight = height;

			/** create the offscreen buffer */
			offscreenImage = Image.createImage(mapWidth, mapHeight);
			offscreenGraphics = offscreenImage.getGraphics();

			// Only 0, 1 and 2 are handled. Any other value keeps whatever background was loaded
			// before.
			switch (SudokuCanvas.smsLimit) {
			case 0: {
				backgroundImage = null;
				break;
			}
			case 1: {
                backgroundImage = Image.createImage("/back_002.png");
				break;
			}
			case 2: {
                backgroundImage = Image.createImage("/back_002.png");
				break;
			}
			}

			/** load images */
			tileImage = Image.createImage("/bb01.png");

			numberImages = new Image[9];
			for (int i = 0; i < numberImages.length; i++) {
				// Loads /b01.png to /b09.png, so numberImages[v - 1] is the image for digit v.
				numberImages[i] = Image.createImage("/b0" + (i + 1) + ".png");
			}

		} catch (Exception e) { // load file error
			e.printStackTrace();
			System.out.println("Map.getMapInstance error!");
		}
	}

	/**
	 * Draws the complete map/board into the off-screen buffer.
	 *
	 * @param value
	 *            The cell values of the board, 0 for an empty cell
	 */
	static void drawBoard(byte[] value, int validNumbers) {
		cells = value; // cache the board for drawing each cell

		if (backgroundImage != null) {
			offscreenGraphics.drawImage(backgroundImage, 0, 0, Graphics.LEFT
					| Graphics.TOP);
		} else {
			// no background to wipe the last board: clear the buffer to white, as it starts
			offscreenGraphics.setColor(0xFFFFFF);
			offscreenGraphics.fillRect(0, 0, mapWidth, mapHeight);
		}
		// Geometry: cells are 25 px, a block is 75 px, and a block plus its border is 76 px. The
		// outer frame is at (5, 30) and spans 228 x 228 px.
		int base = 30;
		int left = 5;
		byte cellSize = 25;
		int blockWidth = cellSize * 3;
		// a 3x3 block plus its one pixel border
		int blockStep = blockWidth + 1;


		// Forced off here, so blockColors never reach the screen and blocks keep only their
		// outlines and grid lines.
		highlightBlocks = false; // never highlight block background
		offscreenGraphics.setColor(0x000000);
		offscreenGraphics.drawRect(left, base, blockStep * 3, blockStep * 3);
		drawBlock(left + 1, base + 1, blockWidth, blockWidth, blockColors[0]);
		drawBlock(left + 1 + blockStep, base + 1, blockWidth, blockWidth, blockColors[1]);
		drawBlock(left + 1 + 2 * blockStep, base + 1, blockWidth, blockWidth, blockColors[2]);
		drawBlock(left + 1, base + 1 + blockStep, blockWidth, blockWidth, blockColors[3]);
		drawBlock(left + 1 + blockStep, base + 1 + blockStep, blockWidth, blockWidth, blockColors[4]);
		drawBlock(left + 1 + 2 * blockStep, base + 1 + blockStep, blockWidth, blockWidth, blockColors[5]);
		drawBlock(left + 1, base + 1 + 2 * blockStep, blockWidth, blockWidth, blockColors[6]);
		drawBlock(left + 1 + blockStep, base + 1 + 2 * blockStep, blockWidth, blockWidth, blockColors[7]);
		drawBlock(left + 1 + 2 * blockStep, base + 1 + 2 * blockStep, blockWidth, blockWidth, blockColors[8]);

		// These add one pixel per block boundary already crossed, so cells skip the block borders.
		// Columns 3 to 5 get +1 and columns 6 to 8 get +2. Rows work the same way by index / 27.
		int cellColumnOffset = 0;
		int cellRowOffset = 0;
		
		for (int index = 0; index < cells.length; index++) {
			if (index != 0) {
				if (((index % 9) % 3) == 0) {
					cellColumnOffset++;
				}
				// The reset runs after the increment, so column 0 of each row ends at offset 0.
				if (index % 9 == 0) {
					cellColumnOffset = 0;
				}
			}
			if ((index != 0) && (index % 27 == 0)) {
				cellRowOffset++;
			}

			// Example: index 40 (row 4, col 4) has both offsets at 1. Its tile goes at x = 1 + 5 +
			// 1 + 100 = 107 and y = 1 + 2 + 100 + 30 = 133. The digit is drawn 7 px further in on
			// both axes.
			if (cells[index] > 0) {
				offscreenGraphics.drawImage(tileImage, cellColumnOffset
								+ left + 1 + ((index % 9) * cellSize),
						cellRowOffset + 2 + ((index / 9) * cellSize)
								+ base, Graphics.LEFT | Graphics.TOP);

				offscreenGraphics.drawImage(numberImages[cells[index] - 1],
						cellColumnOffset + left + 1
								+ ((index % 9) * cellSize) + 7,
						cellRowOffset + 2 + ((index / 9) * cellSize) + 7
								+ base, Graphics.LEFT | Graphics.TOP);
			}


		}
	}

	/**
	 * Draws one 3x3 block of the board into the off-screen buffer.
	 *
	 * @param left 	the left position of the block to draw
	 * @param top 	the top position of the block to draw
	 * @param borderWidth width of the block
	 * @param borderHeight height of the block
	 * @param blockColor fill color used when blocks are highlighted
	 */
	private static void drawBlock(int left, int top, int borderWidth,
			int borderHeight, int blockColor) {
		offscreenGraphics.setColor(0x000000);
		offscreenGraphics.drawRect(left, top, borderWidth - 1, borderHeight - 1);

		if (highlightBlocks) {
			offscreenGraphics.setColor(blockColor);
			offscreenGraphics.fillRect(left + 1, top + 1, borderWidth - 2,
					borderHeight - 2);
		}
		offscreenGraphics.setColor(0xCECBCE);
		for (int i = 1; i < 3; i++) {
			offscreenGraphics.drawLine(left + (i * 25), top + 1, left
					+ (25 * i), top + borderHeight - 2);
			offscreenGraphics.drawLine(left + 1, top + (i * 25), left
					+ borderWidth - 2, top + (i * 25));
		}

	}
}
