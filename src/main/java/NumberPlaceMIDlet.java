/*
 * Entry point that shows the logo canvas as soon as it is constructed; that canvas later swaps
 * itself for the game canvas through the static instance and the currentScreen field.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * This is the main MIDlet of the sudoku game.
 *
 */
public class NumberPlaceMIDlet extends MIDlet {

	public static NumberPlaceMIDlet instance;
	public SudokuCanvas currentScreen = null;
	public static LogoCanvas logoCanvas = null;

	public NumberPlaceMIDlet() {
		// Assigned before the LogoCanvas is created, because that canvas's thread reads instance
		// when it hands over to the game.
		instance = this;
		// show logo screen first
		if (logoCanvas == null) {
			logoCanvas = new LogoCanvas();
			Display.getDisplay(this).setCurrent(logoCanvas);
		}

		if (shouldExit()) {
			NumberPlaceMIDlet.instance.destroyApp(true);
			NumberPlaceMIDlet.instance.notifyDestroyed();
			NumberPlaceMIDlet.instance = null;
		}
	}

	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	private static boolean shouldExit() {
		return false;
	}

	/**
	 * Asks the platform to open the URI, then calls pauseApp; failures are only printed.
	 */
	public static void openUrl(String uri) {
		try {
			instance.platformRequest(uri);
			instance.pauseApp();
		} catch (Exception ce) {
			ce.printStackTrace();
		}
	}
}
