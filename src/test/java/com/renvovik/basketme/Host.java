package com.renvovik.basketme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvovik.basketme.ui.Splash;
import com.renvovik.basketme.ui.SubMenuLigas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the backend stand-in (started once, before the first application reads
 * its address), waiting for the app's background work, and starting the screen the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

	/**
	 * Static, so one server serves every test class in the JVM. The shutdown hook stops it at
	 * exit.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// @BeforeClass runs once per class; the null check keeps a single server.
		if (server == null) {
			server = new StubServer();
			Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		}
		// Each test's application copies this into App.URLServer in onCreate. That also undoes any
		// address an earlier test assigned.
		System.setProperty("basketme.server", server.url);
	}

	@Before
	public void forgetImageManager() {
		// It holds the context of the previous test's application.
		App.imageManager = null;
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void settle(BooleanSupplier condition) {
		// A 15 s budget for all passes together, checked after each one.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the main-thread work already posted, such as image results and finished tasks,
			// before checking.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
			try {
				// The short sleep lets pool threads progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next screen the app starts and returns its intent. */
	public static Intent nextIntent() {
		// peek waits without consuming the intent; the next line takes it.
		settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the next screen the app asks for, as Android would. */
	public static <T extends Activity> T next(Class<T> screen) {
		Intent intent = nextIntent();
		// An action is resolved through the manifest, as Android does.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(screen.getName(), target.activityInfo.name);
		// setup takes the screen through create, start, resume and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs Splash until it opens MainActivity, so leagues, their days and news groups are stored. */
	public static void startApp() {
		Robolectric.buildActivity(Splash.class).setup();
		// Splash opens MainActivity by action, not by class.
		assertEquals("com.renvovik.basketme.ui.MAINACTIVITY", nextIntent().getAction());
	}

	/** The league menu, opened as the leagues grid opens it. */
	public static SubMenuLigas openLeague(long ligaId) {
		startApp();
		return Robolectric.buildActivity(SubMenuLigas.class, new Intent().putExtra("LIGA_ID", ligaId)).setup().get();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A local address where nothing listens. */
	public static String deadServer() throws IOException {
		// Port 0 picks a free port. The socket closes on return, so connections to that port are
		// refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	/** Waits for the toast of a failed download. */
	public static String toast() {
		settle(() -> ShadowToast.getLatestToast() != null);
		// This is the latest toast, so an earlier toast in the same test would also end the wait.
		return ShadowToast.getTextOfLatestToast();
	}
}
