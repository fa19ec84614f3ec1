/*
 * Gives the hub a Handler on a dedicated thread: it prepares a looper, publishes the Handler, then
 * loops.
 */
package com.daldavel.hub.internal;

import android.os.Handler;
import android.os.Looper;

final class MainHandlerLooper implements Runnable {

	CSHubInternal	hubInternal;

	MainHandlerLooper(CSHubInternal hubInternal) {

		this.hubInternal	= hubInternal;
	}

	public final void run() {
		Looper.prepare();
		hubInternal.mainHandler	= new Handler();
		Looper.loop();
	}
}
