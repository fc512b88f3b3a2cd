// Stand-in for the Play billing service: unpaid unless a test calls setPaid(true).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {

	private final Context context;
	private final Set<String> tokens = new HashSet<>();
	private boolean paid = false;

	public InAppBillingService(Context context) {
		this.context = context;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent screen = new Intent().putExtra("RESPONSE_CODE", paid ? 0 : 1);
		if (paid) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			screen.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":" + JSONObject.quote(sku)
					+ ",\"developerPayload\":" + JSONObject.quote(developerPayload) + ",\"purchaseToken\":\"" + token + "\"}");
		}
		Bundle bundle = new Bundle();
		// Never answers 7 (already owned) for an unconsumed sku, unlike Play, which does.
		bundle.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return tokens.remove(purchaseToken) ? 0 : 8;
	}
}
