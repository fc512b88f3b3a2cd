// Stand-in for the Facebook SDK.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

	public static class Factory {

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public FacebookCallback<LoginResult> loginCallback;

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return loginCallback != null && LoginManager.getInstance().onActivityResult(requestCode, resultCode, data, loginCallback);
	}
}
