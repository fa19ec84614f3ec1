package com.daldavel.hub.activity;

import android.widget.TabHost;

import com.daldavel.hub.api.ui.Dashboard;

/**
 * 탭이 바뀌면 이전 탭은 어둡게, 새 탭은 밝게 바꾸고, 새 탭 위치를 Dashboard 에 남긴다.
 */
final class TabChangedListener implements TabHost.OnTabChangeListener {

	private final TabController owner;
	private int previousIndex;

	TabChangedListener(final TabController owner) {
		this.owner = owner;
		this.previousIndex = owner.tabHost.getCurrentTab();
	}

	@Override
	public final void onTabChanged(final String tabId) {
		final int currentIndex = owner.tabHost.getCurrentTab();
		TabController.animateTabChange(owner, owner.tabHost, previousIndex, currentIndex);
		previousIndex = currentIndex;
		Dashboard.setTabIndex(currentIndex);
	}
}
