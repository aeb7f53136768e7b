import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class MusicPlayer {
	/**
	 * A javax.microedition.media.Player holding a loaded music resource.
	 */
	private static Player player;
	public static int volume = 0;
	private static VolumeControl volumeControl;
	private static boolean playing = false;

	/**
	 * Private constructor, access via static functions only.
	 */
	private MusicPlayer() {
	}

	/**
	 * Starts the background music if it is not playing yet and sets its volume.
	 * 
	 */
	public static void playMusic(int vol) {
		if (!playing) {
			if (vol <= 0) {
				return;
			}
			
			try {
				// Stop a playing music first
				stopMusic();

				InputStream inputStream = "".getClass().getResourceAsStream("/music.mid");
				
				player = Manager.createPlayer(inputStream, "audio/midi");
				player.realize();
				player.prefetch();
				// -1 loops the tune without end.
				player.setLoopCount(-1);
				volumeControl = (VolumeControl) player
						.getControl("VolumeControl");
				volumeControl.setLevel(volume);
				player.start();
				playing = true;

			} catch (Throwable t) { // catch all
			}
		} 

		// null when the player could not be created, e.g. the tune is missing
		if (volumeControl != null) {
			volumeControl.setLevel(vol);
		}
	}

	/**
	 * Stops a previously loaded and playing music.
	 */
	public static void stopMusic() {
		// Cleared before closing, so a later playMusic rebuilds the player even if close throws.
		playing = false;

		try {
			if (player != null) {
				player.deallocate();
				player.close();
				player = null;
			}
		} catch (Exception e) {
			// ignore...
		}
	}
}
