/*
 * Receives the outcome of IabHelper.startSetup, whether success or failure.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public interface IabHelperSetupFinishedListener {

	void onIabSetupFinished(IabResult result);
}
