/*
 * Starts the MIDlet once for the class in the headless emulator. It checks two things: a touch
 * near the lower right corner of the title opens the game with volume 0 and no tune playing, and
 * openUrl hands its URL to the emulator as a device message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class SoundOffTest {

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void touchOnTheRightSoftKeyOpensTheGameWithoutMusic() throws Exception {
		Phone.waitFor("LogoCanvas", "showingSplash", false);
		Phone.touch(220, 300);
		assertEquals(0, Phone.field("MusicPlayer", "volume"));
		Phone.waitForScreen("SudokuCanvas");
		// startThread runs once the logo screen is let go
		Phone.waitFor("NumberPlaceMIDlet", "logoCanvas", null);
		// The pause gives the music time to start had startThread asked for it, so the false
		// reading below means it stayed off.
		Thread.sleep(500);
		assertEquals(false, Phone.field("MusicPlayer", "playing"));
	}

	@Test
	public void openUrlReachesThePhone() throws Exception {
		final String url = "http://localhost/numberplace";
		final CountDownLatch asked = new CountDownLatch(1);
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				if (text.contains("MIDlet requests that the device handle the following URL")
						&& text.contains(url)) {
					asked.countDown();
				}
			}
		});
		// openUrl is static, so it is invoked with a null target through the emulator's loader.
		Phone.midletClass("NumberPlaceMIDlet").getMethod("openUrl", String.class).invoke(null, url);
		assertTrue(asked.await(5, TimeUnit.SECONDS));
	}
}
