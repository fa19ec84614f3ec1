/*
 * Runnable that shows page index 2 of the friend-button flipper, reached through the delete-friend
 * callback's click listener and its activity.
 */
package com.daldavel.hub.activity;

final class AlreadyCancelledPageTask implements Runnable {

	private DeleteFriendCallback callback;
	
	AlreadyCancelledPageTask(DeleteFriendCallback parent)
	{
		callback = parent;
	}
	public final void run() 
	{
		try
		{
			// If any link in the chain is null, the NullPointerException is caught and ignored,
			// and the flipper stays on its current page.
			callback.clickListener.activity.friendBtnFlipper.setDisplayedChild(2);
		}
		catch(NullPointerException npe)
		{
			
		}		
	}

}
