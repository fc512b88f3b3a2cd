// Stand-in for the Facebook SDK.
package com.facebook;

public interface FacebookRequestError {

	int getRequestStatusCode();

	int getErrorCode();
}
