/*
 * Runs a subclass's step once, on a later turn of the main thread's message loop, unless stop() is
 * called before that turn comes.
 */
package com.peldevik.overseas.sdk.common.core;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingStep implements Runnable {

	/**
	 * Never reset, so a stopped step stays silent even if start() is called again.
	 */
	private boolean stopped = false;

	public void start() {
		new Handler(Looper.getMainLooper()).post(this);
	}

	public void stop() {
		stopped = true;
	}

	public void run() {
		if (!stopped)
			onStepPassed();
	}

	protected abstract void onStepPassed();
}
