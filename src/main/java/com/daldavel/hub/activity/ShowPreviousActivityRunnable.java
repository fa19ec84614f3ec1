package com.daldavel.hub.activity;

import android.view.View;

/**
 * 맨 위 자식을 닫은 뒤, 그 아래 화면을 다시 보여주며 왼쪽에서 밀어 넣는다.
 */
final class ShowPreviousActivityRunnable implements Runnable {

	private final TabGroupActivity group;
	private final View decorView;
	private final int index;

	ShowPreviousActivityRunnable(final TabGroupActivity group, final View decorView, final int index) {
		this.group = group;
		this.decorView = decorView;
		this.index = index;
	}

	@Override
	public final void run() {
		group.setContentView(decorView);
		decorView.startAnimation(group.getNavigationAnimation(group.tabStack.get(index), "fromInToTop"));
	}
}
