/*
 * Error path for a friend request: it shows page index 2 of the friend-button flipper and toasts
 * the given message on the activity behind the delete-friend callback.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class FriendRequestErrorToastTask implements Runnable
{
	private DeleteFriendCallback callback;
	private final String message;
	FriendRequestErrorToastTask(DeleteFriendCallback parent, String msg)
	{
		callback = parent;
		message = msg;
	}
	public final void run() 
	{
		try
		{
			// A null anywhere in the chain skips both the flip and the toast, because the catch
			// swallows it.
			callback.clickListener.activity.friendBtnFlipper.setDisplayedChild(2);
			UIAssistance.showToast(callback.clickListener.activity, message);
		}
		catch(NullPointerException npe)
		{
			
		}
	}
}
