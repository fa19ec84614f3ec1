package com.daldavel.hub.activity;

final class AlreadyCancelledPageTask implements Runnable {

	private FriendRequestCallback2 callback;
	
	AlreadyCancelledPageTask(FriendRequestCallback2 parent)
	{
		callback = parent;
	}
	public final void run() 
	{
		try
		{
			callback.clickListener.activity.friendBtnFlipper.setDisplayedChild(2);
		}
		catch(NullPointerException npe)
		{
			
		}		
	}

}
