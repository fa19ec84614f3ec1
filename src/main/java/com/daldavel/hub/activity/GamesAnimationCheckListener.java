/*
 * Animation listener for the games list. On start, repeat and end it compares the first row's
 * current animation with the reported one, and it does not use the result, so none of the
 * callbacks changes any state.
 */
package com.daldavel.hub.activity;

import android.view.animation.Animation;

final class GamesAnimationCheckListener implements Animation.AnimationListener
{
	private ActivityGames activity;
	GamesAnimationCheckListener(ActivityGames parent)
	{
		activity = parent;
	}
	
	public final void onAnimationEnd(Animation animation) 
	{
		// getChildAt(0) returns null when the list has no laid-out rows, so each callback needs at
		// least one row.
		if(activity.gameListView.getChildAt(0).getAnimation() != null)
		{
			activity.gameListView.getChildAt(0).getAnimation().equals(animation);	
		}
	}

	public final void onAnimationRepeat(Animation animation) 
	{
		if(activity.gameListView.getChildAt(0).getAnimation() != null)
		{
			activity.gameListView.getChildAt(0).getAnimation().equals(animation);	
		}
	}

	public final void onAnimationStart(Animation animation) 
	{
		if(activity.gameListView.getChildAt(0).getAnimation() != null)
		{
			activity.gameListView.getChildAt(0).getAnimation().equals(animation);	
		}
	}
}
