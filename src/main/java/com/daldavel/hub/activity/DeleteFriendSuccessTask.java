/*
 * Switches the friend-button flipper of the activity reached through the callback to its child at
 * index 1; a NullPointerException anywhere along that chain is swallowed, so nothing changes.
 */
package com.daldavel.hub.activity;

final class DeleteFriendSuccessTask implements Runnable
{
	private DeleteFriendCallback callback;
	
	DeleteFriendSuccessTask(DeleteFriendCallback parent)
	{
		callback = parent;
	}


	public final void run() {
		try
		{
			callback.clickListener.activity.friendBtnFlipper.setDisplayedChild(1);
		}
		catch(NullPointerException npe)
		{
			
		}		
	}

}
