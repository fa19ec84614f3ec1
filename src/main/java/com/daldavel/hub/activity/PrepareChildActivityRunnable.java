package com.daldavel.hub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

/**
 * 자식 화면을 띄우기 전 준비. 아직 자식이 없으면 첫 자식을 애니메이션 없이 띄워 스택에 넣고,
 * 이미 자식이 있으면 그 화면의 키보드를 내린다.
 */
final class PrepareChildActivityRunnable implements Runnable {

	private final TabGroupActivity group;
	private final Activity currentActivity;
	private final String cls;
	private final Intent intent;

	PrepareChildActivityRunnable(final TabGroupActivity group, final Activity currentActivity, final String cls, final Intent intent) {
		this.group = group;
		this.currentActivity = currentActivity;
		this.cls = cls;
		this.intent = intent;
	}

	@Override
	public final void run() {
		if (currentActivity == null) {
			group.setContentView(group.activityManager.startActivity(cls, intent).getDecorView());
			group.tabStack.add(cls);
		} else {
			final InputMethodManager imm = (InputMethodManager) group.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentActivity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
