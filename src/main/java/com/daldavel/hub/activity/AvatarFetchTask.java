/*
 * Loads the user's public avatar through the shared HTTP client's cached-bitmap call, then passes
 * the bitmap to AvatarFadeInTask on the activity's UI thread.
 */
package com.daldavel.hub.activity;

import android.graphics.Bitmap;

import com.daldavel.hub.httpclient.HttpClient;

final class AvatarFetchTask implements Runnable{

	/**
	 * Package-visible so AvatarFadeInTask can reach the activity and its avatar view.
	 */
	final FriendProfileCallback callback;
	private final String avatarUrl;
	
	AvatarFetchTask(FriendProfileCallback parent, String pubavatar)
	{
		callback = parent;
		avatarUrl = pubavatar;
	}
	
	public final void run() 
	{
		try 
		{
			Bitmap bitmap = HttpClient.getRosemaryHttp().getCachedBitmap(avatarUrl);
			callback.activity.runOnUiThread(new AvatarFadeInTask(this, bitmap));
		}
		catch(Exception e)
		{
			// Any failure in loading or posting is only logged; the avatar view keeps its current
			// image.
			e.printStackTrace();
		}
	}

}
