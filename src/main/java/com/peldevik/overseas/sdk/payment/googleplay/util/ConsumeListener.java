/*
 * Receives a consume response code and the purchase it concerned.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface ConsumeListener {

	void onConsumeListener(int resultCode, Object data);
}
