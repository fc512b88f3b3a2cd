/*
 * Shows an indeterminate, cancelable progress spinner with no title or message, and closes
 * dialogs.
 */
package com.peldevik.overseas.sdk.common.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;

public class DialogUtil {

	public static Dialog showProgressDialog(Context context, OnCancelListener listener) {
		return ProgressDialog.show(context, null, null, true, true, listener);
	}

	public static void dismissDialog(Dialog dialog) {
		// A null or already hidden dialog is ignored, so repeated calls do nothing.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
