/*
 * Application subclass that, on process start, registers itself as the AppKeys context, sets up
 * crash reporting and fills the shared AppKeys instance with the Facebook, AdMob and Flurry ids.
 */
package com.selverel.nails;

import com.selverel.utils.AppKeys;

import greendroid.app.GDApplication;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
	   formKey = ""
	)


public class Application extends GDApplication {
	public enum AppStoreEnum {
		Google,
		Vodafone,
		Verizon,
		SlideMe,
		Opera,
		GetJar
	};

	/**
	 * Names the store this build targets; onCreate does not read it.
	 */
	public static final AppStoreEnum APP_STORE = AppStoreEnum.Google;

	/* Flurry keys for each app store */
	private static String FLURRY_KEY_GOOGLE = "YOUR_FLURRY_KEY_GOOGLE";
	private static String FLURRY_KEY_VODAFONE = "YOUR_FLURRY_KEY_VODAFONE";
	private static String FLURRY_KEY_VERIZON = "YOUR_FLURRY_KEY_VERIZON";
	private static String FLURRY_KEY_SLIDEME = "YOUR_FLURRY_KEY_SLIDEME";
	private static String FLURRY_KEY_OPERA = "YOUR_FLURRY_KEY_OPERA";
	private static String FLURRY_KEY_GETJAR = "YOUR_FLURRY_KEY_GETJAR";

	byte[][] memory;
	
	@Override
	public void onCreate() {
		super.onCreate();

		// AppKeys receives the context before initACRA runs and before any id is assigned.
		AppKeys keys = AppKeys.getShared();
		AppKeys.setContext(this);
		
		AppKeys.initACRA(this);
		
		keys.facebookAppId = "YOUR_FACEBOOK_APP_ID";
		
		keys.admobId = "YOUR_ADMOB_ID";

		// Always the Google key, whichever store APP_STORE names.
		keys.flurryId = FLURRY_KEY_GOOGLE;
	}
	
    
}
