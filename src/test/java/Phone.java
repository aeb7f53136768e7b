import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts NumberPlaceMIDlet in MicroEmulator's Headless on the large 240x320 device, and presses keys
 * the way the emulator does. The MIDlet's classes live in MicroEmulator's loader, so their fields are
 * read by reflection.
 */
final class Phone {

	static void start() {
		Headless.main(new String[] { "--rms", "memory", "--device", "org/microemu/device/large/device.xml",
				"NumberPlaceMIDlet" });
	}

	static Class<?> midletClass(String name) throws Exception {
		return Class.forName(name, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
	}

	/** Reads a field of an object, or a static field where target is a class name. */
	static Object field(Object target, String name) throws Exception {
		Class<?> type = target instanceof String ? midletClass((String) target) : target.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target instanceof String ? null : target);
	}

	static Displayable current() {
		return display().getCurrent();
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Waits until the static field of the named class has the expected value. */
	static void waitFor(String className, String name, Object expected) throws Exception {
		waitUntil(className + "." + name + " to become " + expected,
				() -> String.valueOf(expected).equals(String.valueOf(field(className, name))));
	}

	static Displayable waitForScreen(String className) throws Exception {
		waitUntil(className + " to become current",
				() -> current() != null && current().getClass().getName().equals(className));
		return current();
	}

	static void waitUntil(String what, Callable<Boolean> check) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!check.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue("waited for " + what, check.call());
	}

	static void press(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		handled();
	}

	static void touch(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		handled();
	}

	/** Waits until the emulator's event thread has handled what was queued before. */
	private static void handled() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		display().getDisplay().callSerially(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
