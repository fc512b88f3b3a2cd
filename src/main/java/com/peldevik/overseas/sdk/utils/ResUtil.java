/*
 * Looks up layout and string resource ids by name in the app's own package; an unknown name gives
 * 0.
 */
package com.peldevik.overseas.sdk.utils;

import android.content.Context;

public class ResUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
