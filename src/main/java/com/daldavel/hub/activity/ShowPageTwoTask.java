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
			callback.owner.owner.gamesFlipper.setDisplayedChild(2);
		}
		catch(NullPointerException npe)
		{
			
		}
	}

}
