package com.daldavel.hub.util;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 이미지 뷰의 그림을 바꿀 때 쓰는 애니메이션.
 */
public class HubAnimation {

	private static final long FADE_TIME = 250;

	/** 지금 그림을 흐리게 사라지게 한 뒤 새 그림으로 바꾸고 다시 서서히 나타낸다. */
	public void startFadeInOutImageView(final ImageView imageView, final Bitmap bitmap) {
		final AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(FADE_TIME);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				imageView.setImageBitmap(bitmap);
				final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(FADE_TIME);
				imageView.startAnimation(fadeIn);
			}
		});
		imageView.startAnimation(fadeOut);
	}
}
