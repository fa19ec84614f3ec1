/*
 * Chooses which friend-button page to show from the loaded user's status string. "none",
 * "requested", null and any unknown value show child 1; "added" and "request" show child 2; "me"
 * shows child 3.
 */
package com.daldavel.hub.activity;

final class FriendStatusPageTask implements Runnable
{
	private FriendProfileCallback callback;
	
	FriendStatusPageTask(FriendProfileCallback parent)
	{
		callback = parent;
	}

	public final void run() 
	{
		try
		{
			// Each branch repeats the null check, so a null status falls through to the default
			// child 1.
			if(callback.activity.user.status != null && callback.activity.user.status.equals("none"))
				callback.activity.friendBtnFlipper.setDisplayedChild(1);
			else if(callback.activity.user.status != null && callback.activity.user.status.equals("added"))
				callback.activity.friendBtnFlipper.setDisplayedChild(2);
			else if(callback.activity.user.status != null && callback.activity.user.status.equals("request"))
				callback.activity.friendBtnFlipper.setDisplayedChild(2);
			else if(callback.activity.user.status != null && callback.activity.user.status.equals("requested"))
				callback.activity.friendBtnFlipper.setDisplayedChild(1);
			else if(callback.activity.user.status != null && callback.activity.user.status.equals("me"))
				callback.activity.friendBtnFlipper.setDisplayedChild(3);
			else
				callback.activity.friendBtnFlipper.setDisplayedChild(1);
		}
		catch(Exception e)
		{
			// Any exception, such as a null user, is logged and the profile activity is closed.
			e.printStackTrace();
			callback.activity.finish();
		}
	}
}
