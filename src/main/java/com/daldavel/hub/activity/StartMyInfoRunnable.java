package com.daldavel.hub.activity;

import android.content.Intent;

/**
 * 이미 로그인되어 있으면 로그인 화면 대신 내 정보 화면(ActivityMyInfo)을 띄운다.
 */
final class StartMyInfoRunnable implements Runnable {

	private final ActivityLogin activity;

	StartMyInfoRunnable(final ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
		((TabGroupActivity) activity.getParent()).startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
	}
}
