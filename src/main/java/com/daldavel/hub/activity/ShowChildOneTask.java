package com.daldavel.hub.activity;

final class ShowChildOneTask implements Runnable
{
	private DeleteFriendCallback callback;
	
	ShowChildOneTask(DeleteFriendCallback parent)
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
