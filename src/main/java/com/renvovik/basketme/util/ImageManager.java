package com.renvovik.basketme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread into the image child (index 1) of a ViewSwitcher whose child 0
 * is a spinner. Each file is kept in the files dir under the name CarregarImatge gives it, so an
 * image is downloaded once.
 */
public class ImageManager {

	private Context context;
	private int timeoutMillis;
	private ExecutorService executor;
	/**
	 * Results are posted to the main thread, the only thread that may touch the views.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageManager(Context context, long timeoutMillis, long threads) {
		// The application context keeps the shared static instance from holding on to an activity.
		this.context = context.getApplicationContext();
		this.timeoutMillis = (int) timeoutMillis;
		// At most "threads" downloads run at once; the rest wait in the queue.
		this.executor = Executors.newFixedThreadPool((int) threads);
	}

	/**
	 * The switcher's tag holds the URL it is waiting for, so a recycled row shows only its latest
	 * image.
	 */
	public void displayImage(final String url, final ViewSwitcher switcher, final ImageView.ScaleType scaleType) {
		switcher.setTag(url);
		// The spinner shows until this URL's image arrives.
		switcher.setDisplayedChild(0);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = CarregarImatge(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A changed tag means the switcher now waits for another URL, so this
						// bitmap is dropped.
						if (!url.equals(switcher.getTag())) return;
						ImageView image = (ImageView) switcher.getChildAt(1);
						image.setScaleType(scaleType);
						// A failed load posts null, which clears the image while the switcher
						// still leaves the spinner.
						image.setImageBitmap(bitmap);
						switcher.setDisplayedChild(1);
					}
				});
			}
		});
	}

	/**
	 * Returns the image, downloading it first when it is not cached; null when it cannot be had.
	 */
	private Bitmap CarregarImatge(String Ruta) {
		String nomFitxer = Ruta.substring(Ruta.indexOf("/", 7) + 1).replaceAll("/", "_");
		File file = context.getFileStreamPath(nomFitxer);
		// Any file already present counts as cached and is decoded without a download.
		if (!file.exists()) {
			try {
				URLConnection connection = new URL(Ruta).openConnection();
				connection.setConnectTimeout(timeoutMillis);
				connection.setReadTimeout(timeoutMillis);
				InputStream input = connection.getInputStream();
				try {
					OutputStream output = context.openFileOutput(nomFitxer, Context.MODE_PRIVATE);
					try {
						byte[] buffer = new byte[1000];
						int bytesRead;
						while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
							output.write(buffer, 0, bytesRead);
						}
					} finally {
						output.close();
					}
				} finally {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is removed so the next request downloads again instead of
				// decoding it.
				file.delete();
				return null;
			}
		}
		try {
			InputStream input = context.openFileInput(nomFitxer);
			try {
				// decodeStream returns null for data that is not an image, and that null reaches
				// the view.
				return BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
