/*
 * Runnable that switches the friend-button flipper of the activity behind a delete-friend callback
 * to its third page (index 2).
 */
package com.daldavel.hub.activity;

final class AlreadyAcceptedPageTask implements Runnable
{
	private DeleteFriendCallback callback;
	
	AlreadyAcceptedPageTask(DeleteFriendCallback parent)
	{
		callback = parent;
	}
	public final void run() 
	{
		try
		{
			// A null anywhere in this chain throws NullPointerException, which the empty catch
			// swallows, so the flip is skipped.
			callback.clickListener.activity.friendBtnFlipper.setDisplayedChild(2);
		}
		catch(NullPointerException npe)
		{
			
		}
	}
}
