/*
 * Turns the results of an accept action into row states of a PagedFriendRequestAdapter shown in an
 * ActivitySearchFriendsFacebook list. Each callback posts a task to searchActivity.hubActivity's
 * UI thread that carries this delegate, the adapter, the row position and the list view; none of
 * the message arguments are used. Success and an accept that had already gone through both use
 * SetAddedStateOnAcceptTask. A request cancelled first uses
 * SetRequestStateCancelledBeforeAcceptTask, and a failure uses SetDenyAcceptStateOnAcceptFailTask.
 * The position is fixed at construction.
 */
package com.daldavel.hub.activity;

import android.widget.ListView;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestAction;

final class FriendRequestAcceptDelegate implements AsyncDelegateFriendRequestAction  {

    private ActivitySearchFriendsFacebook searchActivity;
	private final ListView list;
	private final PagedFriendRequestAdapter adapter;
	private final int position;
	

	FriendRequestAcceptDelegate(final ActivitySearchFriendsFacebook searchActivity, final PagedFriendRequestAdapter adapter, final int position, final ListView list) {

        this.searchActivity = searchActivity;
        this.adapter = adapter;
        this.position = position;
        this.list = list;
    }

    @Override
    public final void onAlreadyAcceptBeforeCancel(final String userUID, final CSHubType.HubFriendRequestActionType actionType, final String message) {

    	this.searchActivity.hubActivity.runOnUiThread(new SetAddedStateOnAcceptTask(this, this.adapter, this.position, this.list));
    }

    @Override
    public final void onAlreadyCancelBeforeAccept(final String userUID, final CSHubType.HubFriendRequestActionType actionType, final String message,
            final String extra) {

    	this.searchActivity.hubActivity.runOnUiThread(new SetRequestStateCancelledBeforeAcceptTask(this, this.adapter, this.position, this.list));
    }

    @Override
    public final void onFail(final Object userData, final String errorCode, final String errorMessage) {

    	this.searchActivity.hubActivity.runOnUiThread(new SetDenyAcceptStateOnAcceptFailTask(this, this.adapter, this.position, this.list));
    }

    @Override
    public final void onSuccess(final String userUID, final CSHubType.HubFriendRequestActionType actionType) {

    	this.searchActivity.hubActivity.runOnUiThread(new SetAddedStateOnAcceptTask(this, this.adapter, this.position, this.list));
    }
}
