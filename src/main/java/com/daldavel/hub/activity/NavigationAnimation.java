/*
 * Builds 300 ms horizontal slide animations. The four public methods differ only in their start
 * and end X, which are fractions of the parent's width, and all of them go through slide. Y stays
 * at 0 throughout.
 */
package com.daldavel.hub.activity;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * 탭 안의 화면 전환에 쓰는 좌우 슬라이드 애니메이션.
 * 보간기를 넘기지 않으면 가속 보간기를 쓴다.
 */
final class NavigationAnimation {

	private static final long DURATION = 300;

	final Animation inFromRightAnimation(final Interpolator interpolator) {
		// Starting at 1.0 places the view one parent width to the right; it then moves to 0.0, its
		// own place.
		return slide(1.0f, 0.0f, interpolator);
	}

	final Animation outToLeftAnimation(final Interpolator interpolator) {
		return slide(0.0f, -1.0f, interpolator);
	}

	final Animation inFromLeftAnimation(final Interpolator interpolator) {
		return slide(-1.0f, 0.0f, interpolator);
	}

	final Animation outToRightAnimation(final Interpolator interpolator) {
		return slide(0.0f, 1.0f, interpolator);
	}

	private Animation slide(final float fromX, final float toX, final Interpolator interpolator) {
		final Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(DURATION);
		// Each call without an interpolator gets a new AccelerateInterpolator.
		animation.setInterpolator(interpolator != null ? interpolator : new AccelerateInterpolator());
		return animation;
	}
}
