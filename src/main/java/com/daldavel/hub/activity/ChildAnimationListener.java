package com.daldavel.hub.activity;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * 화면 전환 도중 다른 화면으로 넘어갈 때, 끊긴 애니메이션이 끝나면 스택의 index 번째 자식 화면에서
 * 애니메이션을 떼어 낸다 (isActivityAnimation 이 계속 true 로 남지 않도록).
 */
final class ChildAnimationListener implements Animation.AnimationListener {

	private final TabGroupActivity group;
	private final int index;

	ChildAnimationListener(final TabGroupActivity group, final int index) {
		this.group = group;
		this.index = index;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		if (group.tabStack == null || index >= group.tabStack.size())
			return;
		final Activity child = group.activityManager.getActivity(group.tabStack.get(index));
		if (child != null)
			child.getWindow().getDecorView().clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
