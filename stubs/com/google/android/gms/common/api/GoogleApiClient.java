// Stand-in for Google Play services: connects with the device's "com.google" account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder extends GoogleApiClient {

		public Builder(Context context) {
			super(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		/**
		 * APIs and scopes are ignored.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return this;
		}
	}

	private final Context context;
	ConnectionCallbacks callbacks;
	OnConnectionFailedListener failedListener;
	private Account account;

	GoogleApiClient(Context context) {
		this.context = context;
	}

	public boolean isConnecting() {
		return false;
	}

	public boolean isConnected() {
		return account != null;
	}

	public Account getAccount() {
		return account;
	}

	/**
	 * Connects synchronously with the first "com.google" account; the real client reports the
	 * result later through a callback.
	 */
	public void connect() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length > 0) {
			account = accounts[0];
			callbacks.onConnected(null);
		} else
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
					PendingIntent.getActivity(context, 0, AccountManager.newChooseAccountIntent(null, null,
							new String[] {"com.google"}, null, null, null, null), PendingIntent.FLAG_IMMUTABLE)));
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public void clearDefaultAccountAndReconnect() {
		// Same as reconnect here; the real call also forgets the chosen account.
		reconnect();
	}

	public void disconnect() {
		account = null;
	}
}
