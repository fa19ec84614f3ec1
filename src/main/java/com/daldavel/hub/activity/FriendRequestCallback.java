/*
 * Receives the outcome of a friend request sent by FriendRequestClickListener. Each callback logs
 * which case fired and posts a matching task to the UI thread. When the other user had already
 * requested us, it also inserts the profile's user into the local friends list that friendtype
 * selects. Each task reads the activity through this callback's owner field.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequest;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;

final class FriendRequestCallback implements AsyncDelegateFriendRequest {
    
    FriendRequestClickListener owner;
    
    FriendRequestCallback(FriendRequestClickListener o) {
        owner = o;
    }
    
    @Override
    public final void onAlreadyRequestFriendToMe(String to_friends_user_no, String friendtype,
            String mode, String message) {
        CSHubInternal.log("mj", "onAlreadyRequestFriendToMe");
        
        CurrentUser cu = CSHubInternal.getInstance().getCurrentUser();
        cu.getFriendsManager();
        
        // Only "game_friends" and "other_friends" update a local list. Any other friendtype adds
        // nothing, though the task is still posted. A null friendtype throws here, before any task
        // is posted.
        if (friendtype.equals("game_friends")) {
            // add(0, …) puts the user at the head of the list. The list is not checked for an
            // existing entry first.
            cu.getFriendsManager().getFriendsOfGame().add(0, owner.activity.user);
        } else if (friendtype.equals("other_friends")) {
            cu.getFriendsManager().getFriendsOfOther().add(0, owner.activity.user);
        }
        
        owner.activity.runOnUiThread(new AlreadyRequestToMeTask(this, message));
        
    }
    
    @Override
    public final void onAlreadyRequestFriendToYou(String to_friends_user_no, String mode,
            String message) {
        CSHubInternal.log("mj", "onAlreadyRequestFriendToYou");
        
        // Only message is used; to_friends_user_no and mode are not read.
        owner.activity.runOnUiThread(new AlreadyRequestToYouTask(this, message));
    }
    
    @Override
    public final void onFail(Object obj, String error_code, String error_message) {
        CSHubInternal.log("mj", "onFail");
        
        // The error text from the server is not shown; FriendRequestFailTask toasts a fixed string
        // resource instead.
        owner.activity.runOnUiThread(new FriendRequestFailTask(this));
    }

    @Override
    public final void onSuccess(String to_friends_user_no) {
        CSHubInternal.log("mj", "onSuccess");
        
        owner.activity.runOnUiThread(new FriendRequestSuccessTask(this));
    }

}
