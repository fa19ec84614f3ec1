/*
 * Makes the login activity's loginWindow visible. It does nothing while that view is null.
 */
package com.daldavel.hub.activity;

import android.view.View;

/**
 * 로그인되어 있지 않으면 로그인 입력 창을 보여준다.
 */
final class ShowLoginRunnable implements Runnable {

	private final ActivityLogin activity;

	ShowLoginRunnable(final ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.loginWindow != null)
			activity.loginWindow.setVisibility(View.VISIBLE);
	}
}
