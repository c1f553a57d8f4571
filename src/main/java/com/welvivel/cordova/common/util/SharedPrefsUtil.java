/*
 * Saves and reads typed values in the calling Activity's private preferences, so values are scoped
 * to that Activity, not the whole app. Each save/retrieve overload pair handles one type, boolean,
 * String, int or float, and all types share one key space, so a key must be read with the type it
 * was saved with or the library throws ClassCastException.
 */
package com.welvivel.cordova.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

	/**
	 * Returns defaultState when resourceName has never been saved for this Activity.
	 */
	public static boolean retrieveDeviceCapState(Activity activity, String resourceName, boolean defaultState) {
		SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(resourceName, defaultState);
	}

	public static void saveDeviceCapState(Activity activity, String resourceName, boolean currentState) {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(resourceName, currentState);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// an immediate retrieve already sees the new value.
		editor.apply();
	}

	public static String retrieveDeviceCapState(Activity activity, String resourceName, String defaultState) {
		SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		// Returns null if defaultState is null and nothing was saved under the key.
		return sharedPreferences.getString(resourceName, defaultState);
	}

	public static void saveDeviceCapState(Activity activity, String resourceName, String currentState) {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(resourceName, currentState);
		editor.apply();
	}

	public static int retrieveDeviceCapState(Activity activity, String resourceName, int defaultState) {
		SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		return sharedPreferences.getInt(resourceName, defaultState);
	}

	public static void saveDeviceCapState(Activity activity, String resourceName, int currentState) {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(resourceName, currentState);
		editor.apply();
	}

	public static float retrieveDeviceCapState(Activity activity, String resourceName, float defaultState) {
		SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		return sharedPreferences.getFloat(resourceName, defaultState);
	}

	public static void saveDeviceCapState(Activity activity, String resourceName, float currentState) {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putFloat(resourceName, currentState);
		editor.apply();
	}

}
