/*
 * Starts a child activity through the group's activityManager. Its window becomes the group's
 * content, and its class name is pushed onto tabStack.
 */
package com.daldavel.hub.activity;

import android.content.Intent;
import android.view.View;

/**
 * 새 자식 화면을 띄워 오른쪽에서 밀어 넣고 스택 맨 위에 올린다.
 */
final class StartNewChildActivityRunnable implements Runnable {

	private final TabGroupActivity group;
	private final String cls;
	private final Intent intent;

	StartNewChildActivityRunnable(final TabGroupActivity group, final String cls, final Intent intent) {
		this.group = group;
		this.cls = cls;
		this.intent = intent;
	}

	@Override
	public final void run() {
		final View decorView = group.activityManager.startActivity(cls, intent).getDecorView();
		group.setContentView(decorView);
		// The slide is skipped only when the intent extra animation is exactly "no". Any other
		// value, or no extra, plays it.
		if (!"no".equals(intent.getStringExtra("animation"))) {
			decorView.startAnimation(group.getNavigationAnimation(cls, "fromOutToTop"));
		}
		// The push comes last, so the top of tabStack matches the visible child.
		// ReuseChildActivityRunnable later pops this stack down to an index.
		group.tabStack.add(cls);
	}
}
