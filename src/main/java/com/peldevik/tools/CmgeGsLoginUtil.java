/*
 * Provides Google sign-in through Google Play services' Plus API behind the ICmgeThirdLogin
 * interface. getButtonView must run before any login: it stores the activity and builds the
 * GoogleApiClient that connect, setActivityResult and onConnectionFailed all use. A click, or
 * autoMaticallLogin, connects the client. onConnected reports the current Person's id. A failed
 * connection with a resolution starts it under REQUEST_CODE_SIGN_IN, and the host forwards that
 * result to setActivityResult, which reconnects. loginPrepare must have set callBack before any
 * connection event arrives.
 */
package com.peldevik.tools;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;

import com.peldevik.reflex.tools.ICmgeThirdLogin;
import com.peldevik.reflex.tools.ILoginCallBack;
import com.peldevik.reflex.tools.ReflexUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 *谷歌登录验证工具类.
 */
public class CmgeGsLoginUtil implements ICmgeThirdLogin,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * 登录验证回调
	 */
	private ILoginCallBack callBack = null;

	/**
	 * 谷歌登录验证client
	 */
	private GoogleApiClient mGoogleApiClient;

	private Activity mActivity = null;
	
	/**
	 * Returned by getRequestCode and used to launch the resolution, so the host can route the
	 * result to setActivityResult.
	 */
	public static final int REQUEST_CODE_SIGN_IN = 10010;

	private SignInButton loginBtn = null;

	@Override
	public boolean init(Application app) {
		// Only checks that the Plus Person class is present. Nothing is initialised here.
		return ReflexUtil.getClass("com.google.android.gms.plus.model.people.Person")!=null;
	}

	@Override
	public void loginPrepare(ILoginCallBack callBack, String[] data) {
		this.callBack = callBack;
	}

	@Override
	public View getButtonView(Activity activity,int iconid) {
		mActivity = activity;
		mGoogleApiClient = this.buildGoogleApiClient(mActivity);
		// iconid is ignored; the button is the icon-only SignInButton.
		loginBtn = new SignInButton(activity.getBaseContext());
		
		loginBtn.setSize(SignInButton.SIZE_ICON_ONLY);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				connect();
			}
		});
		return loginBtn;
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful resolution it reconnects only if not already connected. Any other
		// result code reports failure.
		if (resultCode == Activity.RESULT_OK) {
			if (!mGoogleApiClient.isConnected()) {
				mGoogleApiClient.reconnect();
			}
		}else{
			callBack.loginResult(false,null, null);
		}

	}

	@Override
	public void onDestroy() {
		disconnect();
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE_SIGN_IN;
	}

	@Override
	public void autoMaticallLogin(Activity activity) {
		connect();
	}

	/**
	 * 创建google login的用户登录client
	 */
	private GoogleApiClient buildGoogleApiClient(Context context) {
		GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addOnConnectionFailedListener(this);
		clientBuilder.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN);
		return clientBuilder.build();
	}

	public void connect() {
		try {
			// There are three cases. An idle client connects. A connected client clears its
			// default account and reconnects. A client that is mid-connection is reconnected.
			if (!mGoogleApiClient.isConnecting()&& !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
			}else if (mGoogleApiClient.isConnected()) {
					mGoogleApiClient.clearDefaultAccountAndReconnect();
			}else{
				mGoogleApiClient.reconnect();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			callBack.loginResult(false,null, null);
		}
	}

	public void disconnect() {
		if (mGoogleApiClient != null)mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result.hasResolution()) {
			try {
				// The resolution result returns through the host's onActivityResult to
				// setActivityResult. If the intent cannot be sent, a plain connect is retried.
				result.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				mGoogleApiClient.connect();
			}
		} else {
				// The four listed Play services states show the standard error dialog, and only
				// cancelling that dialog reports failure. Any other code fails immediately.
				switch (result.getErrorCode()) {
					case ConnectionResult.SERVICE_MISSING :
					case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED :
					case ConnectionResult.SERVICE_DISABLED :
					case ConnectionResult.SERVICE_INVALID :
						{
							final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),mActivity,0);
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									callBack.loginResult(false,null, null);
								}
							});
							dialog.show();
							break;
						}
					default :callBack.loginResult(false,null, null);
						
				}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// A null current person counts as failure. The third result value is always null for this
		// provider.
		Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		if (currentPerson != null) {
			callBack.loginResult(true, currentPerson.getId(), null);
		} else {
			callBack.loginResult(false, null, null);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Any suspension is reported as a failed login.
		callBack.loginResult(false, null, null);
	}
}
