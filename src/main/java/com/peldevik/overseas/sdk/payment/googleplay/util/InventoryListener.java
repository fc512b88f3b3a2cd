/*
 * Callback taking a result code and an untyped data object.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface InventoryListener {

	void onInventoryListener(int resultCode, Object data);
}
