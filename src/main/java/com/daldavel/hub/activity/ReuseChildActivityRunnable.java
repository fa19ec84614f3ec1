package com.daldavel.hub.activity;

import android.content.Intent;
import android.view.View;

/**
 * 스택에 이미 있는 자식 화면으로 돌아간다. 그 위의 화면들은 없애고,
 * 자식은 CLEAR_TOP 인텐트로 다시 시작해(onNewIntent) 왼쪽에서 밀어 넣는다.
 */
final class ReuseChildActivityRunnable implements Runnable {

	private final TabGroupActivity group;
	private final String cls;
	private final Intent intent;
	private final int index;

	ReuseChildActivityRunnable(final TabGroupActivity group, final String cls, final Intent intent, final int index) {
		this.group = group;
		this.cls = cls;
		this.intent = intent;
		this.index = index;
	}

	@Override
	public final void run() {
		for (int i = group.tabStack.size() - 1; i > index; i--) {
			group.activityManager.destroyActivity(group.tabStack.get(i), true);
			group.tabStack.remove(i);
		}
		final View decorView = group.activityManager.startActivity(cls, intent).getDecorView();
		group.setContentView(decorView);
		decorView.startAnimation(group.getNavigationAnimation(cls, "fromInToTop"));
	}
}
