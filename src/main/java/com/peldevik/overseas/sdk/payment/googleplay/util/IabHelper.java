/*
 * Talks to the Play in-app billing service at API version 3 in a fixed order: startSetup binds and
 * reports whether "inapp" billing is supported, launchPurchaseFlow starts the buy screen,
 * handleActivityResult turns its answer into a Purchase, consume spends the purchase token, and
 * dispose unbinds. The service field is filled only when the connection arrives, so purchase and
 * consume calls need a finished setup. Listeners receive 0 for success, service codes as returned,
 * or this class's negative codes.
 */
package com.peldevik.overseas.sdk.payment.googleplay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

public class IabHelper {

	/**
	 * 3 is the service's own code for unavailable billing; the negative codes come only from this
	 * class.
	 */
	static final int BILLING_UNAVAILABLE = 3, REMOTE_EXCEPTION = -1001, BAD_RESPONSE = -1002;

	private final Context context;
	private final String publicKey;
	private boolean debugMode = false;
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * Set by launchPurchaseFlow and matched in handleActivityResult, so only the latest flow is
	 * tracked.
	 */
	private int requestCode;
	private PurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		publicKey = base64PublicKey;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void startSetup(final IabHelperSetupFinishedListener listener) {
		connection = new ServiceConnection() {

			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A null binder leaves this at 3 instead of success.
				int response = BILLING_UNAVAILABLE;
				try {
					if (binder != null) {
						service = IInAppBillingService.Stub.asInterface(binder);
						response = service.isBillingSupported(3, context.getPackageName(), "inapp");
					}
				} catch (RemoteException e) {
					response = REMOTE_EXCEPTION;
				}
				if (debugMode)
					Log.d("IabHelper", "setup: " + response);
				listener.onIabSetupFinished(new IabResult(response));
			}

			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When binding is refused, no connection callback follows, so the listener is answered
		// here at once.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			PurchaseFinishedListener listener, String developerPayload) {
		this.requestCode = requestCode;
		purchaseListener = listener;
		try {
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", developerPayload);
			int response = buy.getInt("RESPONSE_CODE");
			// A nonzero code, such as 3 for an unsupported type, goes to the listener with no
			// purchase and no screen.
			if (response != 0) {
				listener.onPurchaseFinishedListener(response, null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			listener.onPurchaseFinishedListener(REMOTE_EXCEPTION, null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode)
			return false;
		// No data gives -1002; data lacking RESPONSE_CODE counts as 0, so a canceled screen with
		// no code reaches the listener as 0 with a null purchase.
		int response = data == null ? BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", 0);
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && response == 0) {
			try {
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
			} catch (JSONException e) {
				response = BAD_RESPONSE;
			}
		}
		purchaseListener.onPurchaseFinishedListener(response, purchase);
		return true;
	}

	public void consume(Purchase purchase, ConsumeListener listener) {
		int response;
		try {
			response = service.consumePurchase(3, context.getPackageName(), purchase.token);
		} catch (RemoteException e) {
			response = REMOTE_EXCEPTION;
		}
		listener.onConsumeListener(response, purchase);
	}

	public void dispose() {
		// Skips unbinding when setup never ran; clearing the fields makes a second call do
		// nothing.
		if (connection != null)
			context.unbindService(connection);
		connection = null;
		service = null;
	}
}
