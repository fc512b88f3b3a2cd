/*
 * Reports a login outcome; the test expects null ids on failure.
 */
package com.peldevik.reflex.tools;

public interface ILoginCallBack {

	void loginResult(boolean isSuccess, String userId, String businessId);
}
