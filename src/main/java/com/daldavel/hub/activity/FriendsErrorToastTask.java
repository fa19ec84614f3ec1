/*
 * Error path for a profile friend request: it shows page index 2 of the friend-button flipper and
 * toasts the message on the activity reached through the callback's owner.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class FriendsErrorToastTask implements Runnable
{
	private ProfileFriendRequestCallback outer;
	private final String message;
	FriendsErrorToastTask(ProfileFriendRequestCallback parent, String msg)
	{
		outer = parent;
		message = msg;
	}
	public final void run() 
	{
		try
		{
			// A NullPointerException along this chain is swallowed, so both steps are skipped.
			outer.owner.activity.friendBtnFlipper.setDisplayedChild(2);
			UIAssistance.showToast(outer.owner.activity, message);
		}
		catch(NullPointerException npe)
		{
			
		}
	}
}
