import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest {

	/** The first puzzle and its solution. */
	private static final String PUZZLE = "080720400600000200001690700360050840150200000000000025010902000027510006800060000";
	private static final String SOLUTION = "983725461675341298241698753362159847158274639794836125516982374427513986839467512";

	private Canvas game;

	private int cell(int index) throws Exception {
		return ((byte[]) Phone.field(game, "cells"))[index];
	}

	private int selected() throws Exception {
		return (Integer) Phone.field(game, "selectedCell");
	}

	private void moveTo(int index) throws Exception {
		for (int k = 0; k < 16 && selected() != index; k++) {
			int at = selected();
			int action = at % 9 < index % 9 ? Canvas.RIGHT
					: at % 9 > index % 9 ? Canvas.LEFT : at < index ? Canvas.DOWN : Canvas.UP;
			Phone.press(game.getKeyCode(action));
		}
		assertEquals(index, selected());
	}

	private void write(int index, int digit) throws Exception {
		moveTo(index);
		Phone.press(Canvas.KEY_NUM0 + digit);
	}

	/** Whether the board buffer shows nothing but white where cell 2's digit goes. */
	private static boolean cell2DrawnEmpty() throws Exception {
		int[] pixels = new int[11 * 11];
		((Image) Phone.field("BoardRenderer", "offscreenImage")).getRGB(pixels, 0, 11, 63, 39, 11, 11);
		for (int pixel : pixels) {
			if ((pixel & 0xFFFFFF) != 0xFFFFFF) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void playsTheFirstPuzzleToSolvedAndLoadsTheNext() throws Exception {
		Phone.start();
		Phone.waitFor("LogoCanvas", "showingSplash", false);
		// no background (limit 0): the board must still wipe what it drew before
		Phone.midletClass("SudokuCanvas").getField("smsLimit").setInt(null, 0);
		Phone.press(-7);
		game = (Canvas) Phone.waitForScreen("SudokuCanvas");

		// moving: inside the board only
		assertEquals(0, selected());
		Phone.press(game.getKeyCode(Canvas.LEFT));
		Phone.press(game.getKeyCode(Canvas.UP));
		assertEquals(0, selected());
		Phone.press(game.getKeyCode(Canvas.DOWN));
		Phone.press(game.getKeyCode(Canvas.RIGHT));
		assertEquals(10, selected());

		// two empty cells take digits, a given keeps its own, 0 clears
		write(0, 9);
		write(2, 4);
		Phone.waitUntil("the 4 to be drawn", () -> !cell2DrawnEmpty());
		assertEquals(9, cell(0));
		assertEquals(4, cell(2));
		write(1, 5);
		assertEquals(8, cell(1));
		Phone.press(Canvas.KEY_NUM0);
		assertEquals(8, cell(1));
		write(2, 0);
		assertEquals(0, cell(2));
		Phone.waitUntil("the cleared cell to be drawn empty", PlayTest::cell2DrawnEmpty);

		// the rest, with a 9 that repeats in the last row: not solved
		for (int i = 0; i < 81; i++) {
			if (PUZZLE.charAt(i) == '0') {
				write(i, i == 80 ? 9 : SOLUTION.charAt(i) - '0');
			}
		}
		assertEquals(false, Phone.field(game, "solved"));
		write(80, 2);
		assertEquals(true, Phone.field(game, "solved"));

		// any key then loads the second puzzle
		Phone.press(Canvas.KEY_NUM1);
		assertEquals(false, Phone.field(game, "solved"));
		assertEquals(6, cell(0));
		assertEquals(0, cell(2));
	}
}
