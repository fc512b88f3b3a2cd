// Stand-in for the Facebook SDK.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

	static String applicationId;

	public static void sdkInitialize(Context context) {
		// Uses the package name; Facebook reads the app id from manifest meta-data.
		applicationId = context.getPackageName();
	}
}
