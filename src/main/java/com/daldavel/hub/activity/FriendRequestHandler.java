/*
 * Applies each request result on searchActivity.hubActivity's UI thread to the row position and
 * list given at construction. Success and an already-sent request both post
 * FriendRequestSetCancelTask with this handler, the adapter, the position and the list. Failure
 * and a request the other user already sent only call the adapter's changeState. None of the
 * callbacks read their message arguments.
 */
package com.daldavel.hub.activity;

import android.widget.ListView;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequest;

/**
 * 페이스북 친구 목록에서 보낸 친구 요청의 결과로 행 상태를 바꾼다.
 * 요청됨 / 이미 요청함: 취소 가능, 상대가 먼저 요청해 두었음: 친구, 실패: 다시 요청 가능
 */
final class FriendRequestHandler implements AsyncDelegateFriendRequest {

    private ActivitySearchFriendsFacebook searchActivity;
	private final ListView list;
	private final PagedFriendRequestAdapter adapter;
	private final int position;

	FriendRequestHandler(final ActivitySearchFriendsFacebook searchActivity, final PagedFriendRequestAdapter adapter, final int position, final ListView list) {

        this.searchActivity = searchActivity;
        this.adapter = adapter;
        this.position = position;
        this.list = list;
    }

    /**
     * Wraps adapter.changeState in a Runnable posted to the UI thread, using the fixed position
     * and list captured at construction.
     */
    private void changeState(final int state) {

    	this.searchActivity.hubActivity.runOnUiThread(new Runnable() {
    		public void run() {
    			adapter.changeState(position, state, list);
    		}
    	});
    }

    @Override
    public final void onSuccess(final String userUID) {

    	this.searchActivity.hubActivity.runOnUiThread(new FriendRequestSetCancelTask(this, this.adapter, this.position, this.list));
    }

    @Override
    public final void onFail(final Object userData, final String errorCode, final String errorMessage) {

    	changeState(FriendRequestListViewAdapter.STATE_REQUEST);
    }

    @Override
    public final void onAlreadyRequestFriendToMe(final String userUID, final String friendType, final String normalMsg, final String message) {

    	changeState(FriendRequestListViewAdapter.STATE_ADDED);
    }

    @Override
    public final void onAlreadyRequestFriendToYou(final String userUID, final String name, final String message) {

    	this.searchActivity.hubActivity.runOnUiThread(new FriendRequestSetCancelTask(this, this.adapter, this.position, this.list));
    }
}
