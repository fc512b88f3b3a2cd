/*
 * Provides Facebook login behind the ICmgeThirdLogin interface. init initialises the Facebook SDK
 * and a CallbackManager, but only if the LoginManager class can be found. loginPrepare logs out
 * any earlier session and registers a callback for the next login. The button from getButtonView,
 * or autoMaticallLogin, starts a login with read permissions. The host must forward activity
 * results to setActivityResult so the CallbackManager can deliver them. After a successful login,
 * a Graph request for token_for_business decides what loginCallBack receives: the user id with the
 * business token, the user id alone in one error case, or a failure.
 */
package com.peldevik.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.peldevik.reflex.tools.ICmgeThirdLogin;
import com.peldevik.reflex.tools.ILoginCallBack;
import com.peldevik.reflex.tools.ReflexUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * FB登录工具类
 */
public class CmgeFbLoginUtil implements ICmgeThirdLogin {

	private String Tag ="FbLoginUtil";
	
	private Button loginButton = null;
	
	/**
	 * Created in init. If init returned false it stays null, and setActivityResult would then
	 * throw a NullPointerException.
	 */
	private CallbackManager fbCallbackManager = null;
	
	private String userId =null;
	
	private FacebookCallback<LoginResult> fbCall =null;
	
	private ILoginCallBack loginCallBack =null;

	@Override
	public boolean init(Application app) {
		// Returns false when the LoginManager class is absent or when SDK initialisation throws.
		// The exception is swallowed.
		boolean isok =false;
		if(ReflexUtil.getClass("com.facebook.login.LoginManager")!=null) {
			try{
				FacebookSdk.sdkInitialize(app);
				fbCallbackManager = CallbackManager.Factory.create();
				isok =true;
			}catch(Exception e) {
				
			}
			
		}
		return isok;
	}

	@Override
	public void loginPrepare(ILoginCallBack callBack, String[] data) {
		// Logs out first so that each prepared login starts without a cached session.
		clean();
		this.loginCallBack = callBack;
		fbCall = new FacebookCallback<LoginResult>() {
			
			@Override
			public void onSuccess(LoginResult result) {
				// Success is not reported here. The result waits for the token_for_business Graph
				// request.
				getTokenForBusiness(result.getAccessToken());
			}
			
			@Override
			public void onError(FacebookException error) {
				// Error and cancel behave the same way: log out and report failure with both ids
				// null.
				clean();
				loginCallBack.loginResult(false,null,null);
			}
			
			@Override
			public void onCancel() {
				clean();
				loginCallBack.loginResult(false,null,null);
			}

		};

		LoginManager.getInstance().registerCallback(fbCallbackManager,fbCall);
		
	}

	@Override
	public View getButtonView(final Activity activity,final int iconid) {
		loginButton =new Button(activity);
		// A non-positive iconid keeps the default Button background.
		if(iconid>0){
			loginButton.setBackgroundResource(iconid);
		}
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				autoMaticallLogin(activity);				
			}
		});
		return loginButton;
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {

		// Must be called from the host activity's onActivityResult, or the registered
		// FacebookCallback never fires.
		fbCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		clean();
		
	}
	
	private void getBusinessId(AccessToken  accessToken) {
		Bundle params = new Bundle();
		params.putString("fields","ids_for_business");
		GraphRequest request = new GraphRequest(accessToken, "/me/",params,HttpMethod.GET, new GraphRequest.Callback() {
		      public void onCompleted(GraphResponse response) {
		        if(response!=null){
		        	String user = response.getJSONObject().toString();
		        	Log.e("TFB",user);
		        }
		      }
		    });
		request.executeAsync();
	}
	
	/**
	 * Asks the Graph /me/ endpoint for token_for_business using the token from the login. Every
	 * path reports to loginCallBack exactly once: either an early return or the failure call at
	 * the end.
	 */
	private void getTokenForBusiness(final AccessToken  accessToken) {
		Bundle params = new Bundle();
		params.putString("fields","token_for_business");
		GraphRequest request = new GraphRequest(accessToken, "/me/",params,HttpMethod.GET, new GraphRequest.Callback() {
		      public void onCompleted(GraphResponse response) {
		        if(response!=null){
		        	// userId is taken from the access token, not from the response, so it is set
		        	// even when parsing later fails.
		        	CmgeFbLoginUtil.this.userId = accessToken.getUserId();
		        	JSONObject graphObject =response.getJSONObject();
		        	if(graphObject!=null){
		        	    String  facebookId = graphObject.optString("id");
		        	    // With a null default, optString returns null when the key is missing. A
		        	    // missing or blank value falls through to the failure report.
		        	    String  businessId =graphObject.optString("token_for_business",null);
		        	    
		        	    if(businessId==null ||businessId.trim().equals("")){
		        	    	
		        	    }else{
		        	    	
				        	Log.e(Tag, "on...........FacebookCallback....graphObject:"+graphObject.toString());
		        	    	Log.e(Tag, "on...........FacebookCallback....userid:"+userId);
		        	    	loginCallBack.loginResult(true,userId,businessId);
		        	    	return;
		        	    }
		        	}else{
		        		
		        		// With no JSON body, only the error object decides the result.
		        		FacebookRequestError error =response.getError();
		        		if(error!=null){
		        			int errcode =error.getErrorCode();
		        		    int httpCode =error.getRequestStatusCode();
		        		    Log.e(Tag, "on...........FacebookCallback....httpCode:"+httpCode+",errcode:"+errcode);
		        		    // The combination of error code 200 and HTTP status 403 is treated as
		        		    // success: the user id is reported with no business token.
		        		    if(200==errcode && 403==httpCode){
		        		    	loginCallBack.loginResult(true,userId,null);
		        	    		return;
		        		    }
		        		}
		        		
		        	}
		        }
		        // Reached for a null response, a blank business token, or any other error.
		        loginCallBack.loginResult(false,null,null);
		      }
		    });
		request.executeAsync();
	}

	@Override
	public void autoMaticallLogin(Activity activity) {
		// Requests only the public_profile permission. The result arrives through the
		// CallbackManager and fbCall.
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
	}

	@Override
	public int getRequestCode() {
		// Returns 0, the request code this provider reports to its host.
		return 0;
	}
	
	/**
	 * Static, and acts on the shared LoginManager singleton, so it logs out the Facebook session
	 * for every caller.
	 */
	public static void clean() {
		LoginManager.getInstance().logOut();
	}
	
	private void customizedLoginBtn(int loginBtnId){
		loginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		loginButton.setCompoundDrawablePadding(0);
		loginButton.setPadding(0, 0, 0, 0);
		loginButton.setText("");
		loginButton.setTextSize(24);
		loginButton.setTextColor(Color.TRANSPARENT);
		if(loginBtnId>0)
			loginButton.setBackgroundResource(loginBtnId);
	   
	}

	

}
