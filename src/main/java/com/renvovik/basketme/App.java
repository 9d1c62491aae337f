package com.renvovik.basketme;

import android.app.Application;

import com.renvovik.basketme.util.ImageManager;

/**
 * Application-wide state shared by the screens. Every request goes to URLServer/URLPais/endpoint;
 * the system property "basketme.server" points URLServer at another server (the backend
 * stand-in in runs and tests).
 */
public class App extends Application {

	public static String URLServer = "http://www.app-site.example";
	public static String URLPais = "es";
	public static boolean interstitial = false;
	public static String vipProduct;
	public static double vipCost;
	/**
	 * Stays null until the first adapter that needs it creates it. All screens then share that one
	 * instance.
	 */
	public static ImageManager imageManager;
	/** Developer key for the YouTube player; none is configured. */
	public static String apiKey = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Read only here, so each new application takes the property again and replaces any value
		// assigned to URLServer since. When the property is unset, the default above stays.
		URLServer = System.getProperty("basketme.server", URLServer);
	}
}
