/*
 * Alert dialog that renders its message as HTML and calls back through MessageDialogEvent when its
 * single OK button is pressed.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context, String message, final MessageDialogEvent event) {
		super(context);
		setMessage(Html.fromHtml(message));
		// The label is the platform's localized OK string.
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						event.onPositive();
					}
				});
	}
}
