/*
 * Wraps a billing response code; only code 0 counts as success.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

public class IabResult {

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}
}
