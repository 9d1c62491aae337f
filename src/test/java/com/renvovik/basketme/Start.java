/*
 * Starts the app at Splash under Robolectric with native graphics and waits for the first of three
 * outcomes: a toast, a dialog or a started activity. A toast means the start failed, and the run
 * waits for Splash to close. A dialog is reported as the update offer. Otherwise the run follows
 * MainActivity to the leagues screen, waits for every league image and prints the header and the
 * league names. In every case the last screen is drawn into a bitmap and written out.
 */
package com.renvovik.basketme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvovik.basketme.ui.ListaLigasSCMActivity;
import com.renvovik.basketme.ui.MainActivity;
import com.renvovik.basketme.ui.Splash;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command (README): runs the app in Robolectric from its launcher activity against the
 * backend stand-in and does only the host's part: it lets the background work finish, starts each
 * screen the app asks for, prints what the last one shows and saves it as target/start.png.
 * With -Dbasketme.server=URL no stand-in is started and the app calls that address instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Set only when this class started the server, so stopServer leaves an address supplied from
	 * outside alone.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		if (System.getProperty("basketme.server") == null) {
			server = new StubServer();
			// The address is published under the same property a caller may set, so the rest of
			// the run reads one place either way.
			System.setProperty("basketme.server", server.url);
		}
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) server.stop();
	}

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		// peekNextStartedActivity does not remove the start, so Host.next below can still take it.
		Host.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			// A final copy is needed because screen is reassigned below, and a lambda may only
			// capture effectively final locals.
			final Activity splash = screen;
			Host.settle(() -> splash.isFinishing());
			System.out.println("Splash closed");
		} else if (ShadowDialog.getLatestDialog() != null) {
			System.out.println("Update dialog shown");
		} else {
			Host.next(MainActivity.class);
			screen = Host.next(ListaLigasSCMActivity.class);
			final ViewGroup grid = screen.findViewById(R.id.myGrid);
			// The wait ends once the grid has children and every switcher shows its image, so the
			// saved picture includes the logos.
			Host.settle(() -> grid.getChildCount() > 0 && imagesShown(grid));
			System.out.println("Screen: " + ((TextView) screen.findViewById(R.id.tvcabecera)).getText());
			for (int i = 0; i < grid.getChildCount(); i++) {
				System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvliganombre)).getText());
			}
		}
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must already exist.
		// try-with-resources closes the file even if compress throws.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}

	private static boolean imagesShown(ViewGroup grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			ViewSwitcher switcher = grid.getChildAt(i).findViewById(R.id.vsligabis_switchimagen);
			// Any cell whose switcher is not on child 1 keeps the wait going.
			if (switcher.getDisplayedChild() != 1) return false;
		}
		return true;
	}
}
