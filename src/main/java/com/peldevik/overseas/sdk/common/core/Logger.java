/*
 * Writes debug-level lines to the Android log under one fixed tag; a null object is logged as the
 * text null.
 */
package com.peldevik.overseas.sdk.common.core;

import android.util.Log;

public class Logger {

	public static void log(String message) {
		Log.d("CmgeSdk", message);
	}

	public static void logObject(Object object) {
		log(String.valueOf(object));
	}
}
