/*
 * Flips friendBtnFlipper to child 2. A NullPointerException anywhere in callback.owner.activity is
 * caught, so the flip is silently skipped.
 */
package com.daldavel.hub.activity;

final class AlreadyAcceptedTask implements Runnable
{
	private FriendRequestActionCallback callback;
	
	AlreadyAcceptedTask(FriendRequestActionCallback parent)
	{
		callback = parent;
	}
	
	public final void run() 
	{
		try
		{
			callback.owner.activity.friendBtnFlipper.setDisplayedChild(2);
		}
		catch(NullPointerException npe)
		{
			
		}
	}

}
