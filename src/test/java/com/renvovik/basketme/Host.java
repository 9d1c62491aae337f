package com.renvovik.basketme;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend stand-in (started once, before the first application reads
 * its address), waiting for the app's background work, and starting the screen the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

	static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		if (server == null) {
			server = new StubServer();
			Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		}
		System.setProperty("basketme.server", server.url);
	}

	@Before
	public void forgetImageManager() {
		// It holds the context of the previous test's application.
		App.imageManager = null;
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void settle(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next screen the app starts and returns its intent. */
	public static Intent nextIntent() {
		settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the next screen the app asks for, as Android would. */
	public static <T extends Activity> T next(Class<T> screen) throws ClassNotFoundException {
		Intent intent = nextIntent();
		assertNotNull(intent);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
