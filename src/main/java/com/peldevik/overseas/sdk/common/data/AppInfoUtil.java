/*
 * Reads the cmge_id entry from this app's manifest meta-data and returns it as text.
 */
package com.peldevik.overseas.sdk.common.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfoUtil {

	public static String getCmgeId(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object cmgeId = metaData == null ? null : metaData.get("cmge_id");
			// No meta-data, or no such key, gives null; a number such as 42 comes back as "42"
			// through toString.
			return cmgeId == null ? null : cmgeId.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
