/*
 * Runs on the UI thread after AvatarFetchTask has loaded an avatar: it rounds the bitmap's
 * corners, recycles the source bitmap and fades the result into the profile's avatar view.
 */
package com.daldavel.hub.activity;

import android.graphics.Bitmap;

import com.daldavel.hub.util.HubAnimation;
import com.daldavel.hub.util.Util;

final class AvatarFadeInTask implements Runnable{
	private final Bitmap bitmap;
	private AvatarFetchTask fetchTask;
	
	AvatarFadeInTask(AvatarFetchTask parent, Bitmap bitmap)
	{
		fetchTask = parent;
		this.bitmap = bitmap;
	}
	
	public final void run() 
	{
		Bitmap output = null;
		try
		{
			output = Util.setRoundedCornerBitmap(bitmap, 11.0F, 2);
			// The source bitmap is recycled here, so nothing else may draw it after this task
			// runs.
			bitmap.recycle();
		}
		catch(NullPointerException npe)
		{
			// A null bitmap ends here, since at the latest its recycle call throws, and the view
			// is left unchanged.
			return;
		}
		try
		{
			HubAnimation mAnimation = new HubAnimation();
			mAnimation.startFadeInOutImageView(fetchTask.callback.activity.avatarView, output);
		}
		catch(NullPointerException ne)
		{
			ne.printStackTrace();
			// A null in the view chain is logged and the profile activity is closed.
			fetchTask.callback.activity.finish();
		}
	}

}
