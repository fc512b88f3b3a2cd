/*
 * Parses the JSON purchase data returned by the buy screen, keeping the developer payload and the
 * token used to consume it.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String developerPayload;
	final String token;

	public Purchase(String purchaseData) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		developerPayload = json.optString("developerPayload");
		// A missing payload is tolerated, but a missing purchaseToken throws JSONException, which
		// IabHelper turns into -1002.
		token = json.getString("purchaseToken");
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
