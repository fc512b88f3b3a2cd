// Stand-in for the Facebook SDK: logs in with an account chosen on the device.
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	private static final int REQUEST_CODE = 0xFB;
	private static final LoginManager instance = new LoginManager();
	private AccessToken accessToken;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.loginCallback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// Permissions are ignored; a device account chooser replaces the Facebook login screen
		// here.
		activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
				new String[] {"com.facebook.auth.login"}, null, null, null, null), REQUEST_CODE);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		if (requestCode != REQUEST_CODE)
			return false;
		String user = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (resultCode != Activity.RESULT_OK || user == null)
			callback.onCancel();
		else
			callback.onSuccess(new LoginResult(accessToken = new AccessToken(user)));
		return true;
	}

	public void logOut() {
		accessToken = null;
	}
}
