/*
 * Turns the result of cancelling a sent request into a new state for one row of a paged list on
 * the Facebook search screen. Each of the four callbacks maps to exactly one state and goes
 * through changeState. changeState runs the update on the UI thread of the search activity's
 * hubActivity, so results may arrive on any thread.
 */
package com.daldavel.hub.activity;

import android.widget.ListView;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestAction;

/**
 * 페이스북 친구 목록에서 취소한 요청의 결과로 행 상태를 바꾼다.
 * 취소됨 / 이미 취소됨: 다시 요청 가능, 그 사이 친구가 됨: 친구, 실패: 취소 가능 (원래대로)
 */
final class CancelRequestCallback implements AsyncDelegateFriendRequestAction {

    /**
     * Only hubActivity is used from this, to reach the UI thread.
     */
    private ActivitySearchFriendsFacebook searchActivity;
	private final ListView list;
	private final PagedFriendRequestAdapter adapter;
	private final int position;

	CancelRequestCallback(final ActivitySearchFriendsFacebook searchActivity, final PagedFriendRequestAdapter adapter, final int position, final ListView list) {

        this.searchActivity = searchActivity;
        this.adapter = adapter;
        this.position = position;
        this.list = list;
    }

    /**
     * Sets the row at the stored position to the state, using the adapter and list given at
     * construction.
     */
    private void changeState(final int state) {

    	this.searchActivity.hubActivity.runOnUiThread(new Runnable() {
    		public void run() {
    			adapter.changeState(position, state, list);
    		}
    	});
    }

    /**
     * A cancelled request can be sent again, so the row shows STATE_REQUEST.
     */
    @Override
    public final void onSuccess(final String userUID, final CSHubType.HubFriendRequestActionType actionType) {

    	changeState(FriendRequestListViewAdapter.STATE_REQUEST);
    }

    /**
     * A failed cancel puts the row back to STATE_CANCEL, the state it had before.
     */
    @Override
    public final void onFail(final Object userData, final String errorCode, final String errorMessage) {

    	changeState(FriendRequestListViewAdapter.STATE_CANCEL);
    }

    /**
     * The request was already gone, so the row ends the same as after a successful cancel.
     */
    @Override
    public final void onAlreadyCancelBeforeAccept(final String userUID, final CSHubType.HubFriendRequestActionType actionType, final String message,
            final String extra) {

    	changeState(FriendRequestListViewAdapter.STATE_REQUEST);
    }

    /**
     * The other user accepted first, so the row shows them as a friend.
     */
    @Override
    public final void onAlreadyAcceptBeforeCancel(final String userUID, final CSHubType.HubFriendRequestActionType actionType, final String message) {

    	changeState(FriendRequestListViewAdapter.STATE_ADDED);
    }
}
