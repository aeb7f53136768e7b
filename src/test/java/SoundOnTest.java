/*
 * Key 5 on the logo screen leads to the title with volume still 0, and key code -6 then sets
 * volume 60 and opens the game with music playing. A direct playMusic call outside the emulator
 * must not throw.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SoundOnTest {

	@Test
	public void titleThenSoundOnOpensTheGameWithMusic() throws Exception {
		Phone.start();
		Phone.waitFor("LogoCanvas", "showingSplash", false);
		assertEquals("LogoCanvas", Phone.current().getClass().getName());

		Phone.press(Canvas.KEY_NUM5);
		assertEquals(true, Phone.field("LogoCanvas", "showingTitle"));
		assertEquals(0, Phone.field("MusicPlayer", "volume"));

		Phone.press(-6);
		assertEquals(60, Phone.field("MusicPlayer", "volume"));
		Phone.waitForScreen("SudokuCanvas");
		Phone.waitFor("MusicPlayer", "playing", true);
	}

	@Test
	public void aTuneThatCantBeLoadedThrowsNothing() {
		// Outside the emulator the MIDlet's resource lookup finds no /music.mid.
		MusicPlayer.playMusic(60);
	}
}
