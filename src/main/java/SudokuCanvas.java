import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen: shows the board and lets the player fill in the puzzle.
 *
 */
public final class SudokuCanvas extends Canvas implements Runnable {

	/**
	 * Picks the board background in BoardRenderer.initBoard. With 1 /back_002.png is drawn first on
	 * every redraw, which wipes the old board from the buffer.
	 */
	public static int smsLimit = 1;

	/** width and height of the fixed layout area, read by LogoCanvas before this screen exists */
	public static int screenWidth = 240;
	public static int screenHeight = 320;

	/**
	 * The puzzles, 81 digits each, row by row, 0 for an empty cell. Each has one solution.
	 */
	private static final String[] puzzles = {
			"080720400600000200001690700360050840150200000000000025010902000027510006800060000",
			"650002100108004057470008009000000400001000000500006098005009000380401005040230001",
			"000182007804079000600350000000745900007930604009060000000000008052890003000010090" };

	private int puzzleIndex = 0;
	private byte[] cells = new byte[81];
	/** true for the cells the puzzle gives, which the player can't change */
	private boolean[] givens = new boolean[81];
	private int selectedCell = 0;
	private boolean solved = false;

	public SudokuCanvas() {
		setFullScreenMode(true);
		BoardRenderer.initBoard(screenWidth, screenHeight);
		loadPuzzle(0);
	}

	/**
	 * Starts the background music at the volume chosen on the title screen, and the repaint thread.
	 */
	public void startThread() {
		MusicPlayer.playMusic(MusicPlayer.volume);
		new Thread(this).start();
	}

	private void loadPuzzle(int index) {
		puzzleIndex = index;
		for (int i = 0; i < cells.length; i++) {
			cells[i] = (byte) (puzzles[index].charAt(i) - '0');
			givens[i] = cells[i] != 0;
		}
		selectedCell = 0;
		solved = false;
	}

	/**
	 * Solved when every cell is filled and no digit repeats in a row, a column or a 3x3 block.
	 */
	private boolean isSolved() {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] == 0) {
				return false;
			}
			for (int j = i + 1; j < cells.length; j++) {
				if (cells[i] == cells[j]
						&& (i / 9 == j / 9 || i % 9 == j % 9 || (i / 27 == j / 27 && i % 9 / 3 == j % 9 / 3))) {
					return false;
				}
			}
		}
		return true;
	}

	public final void keyPressed(int keyCode) {
		if (solved) {
			loadPuzzle((puzzleIndex + 1) % puzzles.length);
		} else if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			// Digit keys first: phones may map 2, 4, 6 and 8 to game actions.
			if (!givens[selectedCell]) {
				cells[selectedCell] = (byte) (keyCode - KEY_NUM0);
				solved = isSolved();
			}
		} else {
			switch (getGameAction(keyCode)) {
			case UP:
				if (selectedCell >= 9) {
					selectedCell -= 9;
				}
				break;
			case DOWN:
				if (selectedCell < 72) {
					selectedCell += 9;
				}
				break;
			case LEFT:
				if (selectedCell % 9 > 0) {
					selectedCell--;
				}
				break;
			case RIGHT:
				if (selectedCell % 9 < 8) {
					selectedCell++;
				}
				break;
			}
		}
	}

	public final void paint(Graphics g) {
		int filled = 0;
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != 0) {
				filled++;
			}
		}
		BoardRenderer.drawBoard(cells, filled);
		g.drawImage(BoardRenderer.offscreenImage, 0, 0, Graphics.LEFT | Graphics.TOP);

		// The selected cell's tile, placed as BoardRenderer places it: 25 px cells, one more pixel
		// past each block border.
		int col = selectedCell % 9;
		int row = selectedCell / 9;
		g.setColor(0xFF0000);
		g.drawRect(5 + 1 + col * 25 + col / 3, 30 + 2 + row * 25 + row / 3, 23, 23);

		if (solved) {
			g.setColor(0x000000);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.drawString("Solved! Press a key.", screenWidth >> 1, 270, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public final void run() {
		try {
			while (true) {
				repaint();
				serviceRepaints();
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}
	}
}
