/*
 * Callback fired when the user presses a MessageDialog's OK button.
 */
package com.peldevik.overseas.sdk.payment.common.views;

public interface MessageDialogEvent {

	void onPositive();
}
