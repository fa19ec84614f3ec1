/*
 * Animation listener that, when an animation starts, clears any animation still attached to the
 * first row of the games list; end and repeat do nothing.
 */
package com.daldavel.hub.activity;

import android.view.animation.Animation;

final class GamesAnimationClearListener implements Animation.AnimationListener
{
	private ActivityGames activity;
	GamesAnimationClearListener(ActivityGames parent)
	{
		activity = parent;
	}
	public final void onAnimationEnd(Animation animation) {
		
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	public final void onAnimationStart(Animation animation) 
	{
		// At least one row must be laid out, because getChildAt(0) returns null otherwise.
		if(activity.gameListView.getChildAt(0).getAnimation() != null)
		{
			activity.gameListView.getChildAt(0).clearAnimation();
		}
	}
	
}
