package com.daldavel.hub.activity;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestAction;

final class DeleteFriendCallback implements AsyncDelegateFriendRequestAction{

	DeleteFriendClickListener clickListener;
	
	DeleteFriendCallback(DeleteFriendClickListener parent)
	{
		clickListener = parent;
	}
	
	public final void onAlreadyAcceptBeforeCancel(final String uid, final CSHubType.HubFriendRequestActionType type, final String errmsg) 
	{
		Runnable task = new AlreadyAcceptedPageTask(this);
		clickListener.activity.runOnUiThread(task);
	}

	public final void onAlreadyCancelBeforeAccept(final String uid, final CSHubType.HubFriendRequestActionType type, final String nick, final String errmsg) 
	{
		Runnable task = new AlreadyCancelledPageTask(this);
		clickListener.activity.runOnUiThread(task);
	}

	public final void onFail(final Object userData, final String errorCode, final String errmsg) 
	{
		Runnable task = new FriendRequestErrorToastTask(this, errmsg);
		clickListener.activity.runOnUiThread(task);
	}

	public final void onSuccess(final String uid, final CSHubType.HubFriendRequestActionType type) 
	{
		Runnable task = new ShowChildOneTask(this);
		clickListener.activity.runOnUiThread(task);
	}
}
