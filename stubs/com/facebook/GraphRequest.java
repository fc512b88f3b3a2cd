// Stand-in for the Facebook SDK: answers on the main thread with id and token_for_business.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {

		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final Bundle parameters;
	private final Callback callback;

	/**
	 * graphPath and httpMethod are ignored here; the real SDK sends them to the Graph API.
	 */
	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.parameters = parameters;
		this.callback = callback;
	}

	public void executeAsync() {
		String id = accessToken.getUserId();
		Map<String, String> answer = new HashMap<>();
		answer.put("id", id);
		if (parameters.getString("fields", "").contains("token_for_business"))
			answer.put("token_for_business", UUID.nameUUIDFromBytes((FacebookSdk.applicationId + id).getBytes()).toString());
		final GraphResponse response = new GraphResponse(new JSONObject(answer));
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			public void run() {
				callback.onCompleted(response);
			}
		});
	}
}
