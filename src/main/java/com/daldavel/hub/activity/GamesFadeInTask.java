/*
 * Refreshes the gallery adapter, then fades the gallery from transparent to opaque over 800 ms
 * with an accelerating curve.
 */
package com.daldavel.hub.activity;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class GamesFadeInTask implements Runnable
{
	private ActivityGames activity;
	
	GamesFadeInTask(ActivityGames parent)
	{
		activity = parent;
	}
	public final void run() 
	{
		activity.galleryAdapter.notifyDataSetChanged();
		
		Animation mAnimation = new AlphaAnimation(0.0F, 1.0F);
		mAnimation.setDuration(800);
		// Filling before and after holds alpha 0 until the start and alpha 1 after the end, so the
		// gallery does not snap back when the animation finishes.
		mAnimation.setFillEnabled(true);
		mAnimation.setFillBefore(true);
		mAnimation.setFillAfter(true);
		mAnimation.setInterpolator(new AccelerateInterpolator());
		
		activity.gallery.startAnimation(mAnimation);
	}
}
