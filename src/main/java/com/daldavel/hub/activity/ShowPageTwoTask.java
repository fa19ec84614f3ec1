package com.daldavel.hub.activity;

final class ShowPageTwoTask implements Runnable
{
	private FriendRequestActionCallback callback;
	
	ShowPageTwoTask(FriendRequestActionCallback parent)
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
