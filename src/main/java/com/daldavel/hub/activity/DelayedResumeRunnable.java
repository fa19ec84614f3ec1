package com.daldavel.hub.activity;

/**
 * 재개 1초 뒤, 현재 탭만 밝고 나머지는 어두운 상태로 모든 탭을 다시 맞춘다.
 */
final class DelayedResumeRunnable implements Runnable {

	private final TabController owner;

	DelayedResumeRunnable(final TabController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.tabHost == null)
			return;
		final int currentIndex = owner.tabHost.getCurrentTab();
		TabController.animateTabChange(owner, owner.tabHost, currentIndex, currentIndex);
	}
}
