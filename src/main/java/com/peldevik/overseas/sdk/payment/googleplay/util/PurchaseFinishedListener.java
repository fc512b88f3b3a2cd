/*
 * Gets the purchase flow's response code and a Purchase, or null when none was parsed.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface PurchaseFinishedListener {

	void onPurchaseFinishedListener(int resultCode, Object data);
}
