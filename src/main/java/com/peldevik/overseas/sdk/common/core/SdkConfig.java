/*
 * Holds a process-wide debug flag in one shared instance created at class load; the flag starts
 * off false.
 */
package com.peldevik.overseas.sdk.common.core;

public class SdkConfig {

	private static final SdkConfig instance = new SdkConfig();

	private boolean debugMode = false;

	public static SdkConfig getInstance() {
		return instance;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
