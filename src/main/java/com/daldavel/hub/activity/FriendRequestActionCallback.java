/*
 * Receives the result of a Remove or Cancel request sent by FriendRequestActionClickListener. For
 * each outcome it posts a matching Runnable through runOnUiThread, which does the view work on the
 * UI thread. Each task reaches the activity through this callback's owner field.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequestAction;
import com.daldavel.hub.internal.CSHubInternal;

final class FriendRequestActionCallback implements AsyncDelegateFriendRequestAction {
    
    /**
     * Package-visible so that the posted tasks can reach owner.activity.
     */
    FriendRequestActionClickListener owner;
    
    FriendRequestActionCallback(FriendRequestActionClickListener o) { owner = o; }
    
    @Override
    public final void onAlreadyAcceptBeforeCancel( String to_friends_user_no, CSHubType.HubFriendRequestActionType mode, String message ) {
        owner.activity.runOnUiThread(new AlreadyAcceptedTask(this));
    }
    
    @Override
    public final void onAlreadyCancelBeforeAccept( String to_friends_user_no, CSHubType.HubFriendRequestActionType mode, String message, String logid ) {
        owner.activity.runOnUiThread(new AlreadyCancelledTask(this));
    }
    
    @Override
    public final void onFail(Object obj, String error_code, String error_message) {
        // Only error_message reaches the user; obj and error_code are not read.
        owner.activity.runOnUiThread(new FriendRequestActionFailTask(this, error_message));
    }
    
    @Override
    public final void onSuccess(String to_friends_user_no, CSHubType.HubFriendRequestActionType mode) {
        // Only a successful Remove drops the user from the local friends manager. A successful
        // Cancel changes no local list, but both then post the success task.
        if (mode == CSHubType.HubFriendRequestActionType.HubFriendRequestActionType_Remove) {
            CSHubInternal.getInstance().getCurrentUser().getFriendsManager().removeUserOfFriends(to_friends_user_no);
        }
        owner.activity.runOnUiThread(new FriendRequestActionSuccessTask(this));
    }
}
