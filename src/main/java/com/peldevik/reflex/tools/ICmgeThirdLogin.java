/*
 * Contract for a pluggable third-party login: init, register a result callback, supply a button
 * view, then forward activity results; the test calls them in that order.
 */
package com.peldevik.reflex.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

public interface ICmgeThirdLogin {

	boolean init(Application app);

	void loginPrepare(ILoginCallBack callBack, String[] data);

	View getButtonView(Activity activity, int iconid);

	void setActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	void autoMaticallLogin(Activity activity);

	int getRequestCode();
}
