// Stand-in for Google Play services.
package com.google.android.gms.common;

import android.content.Context;
import android.widget.Button;

public class SignInButton extends Button {

	public static final int SIZE_ICON_ONLY = 2;

	public SignInButton(Context context) {
		super(context);
		setSize(0);
	}

	public void setSize(int buttonSize) {
		// Real icon-only buttons show no text.
		setText(buttonSize == SIZE_ICON_ONLY ? "Google" : "Sign in with Google");
	}
}
