package com.daldavel.hub.activity;

import android.widget.LinearLayout;

/**
 * 아바타 목록을 받기 전, 내용 영역을 비우고 세로로 쌓을 준비를 한다 (PubavatarPicker 가 그리드를 붙인다).
 */
final class PubavatarUiRunnable implements Runnable {

	private final ActivityAccountEditPubavatar activity;

	PubavatarUiRunnable(final ActivityAccountEditPubavatar activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.contentLayout.removeAllViews();
		activity.contentLayout.setOrientation(LinearLayout.VERTICAL);
		activity.gridViews.clear();
	}
}
