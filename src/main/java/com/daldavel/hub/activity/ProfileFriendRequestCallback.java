/*
 * Receives the outcome of a friend request made from a profile screen. Each outcome is handed to
 * its own Runnable on the UI thread of the owning click listener's activity. Success, failure, an
 * earlier request from the other side and an earlier request of one's own each map to a separate
 * task. Every task is given this callback, and the two "already requested" tasks also get the
 * server's message.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateFriendRequest;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;

final class ProfileFriendRequestCallback implements AsyncDelegateFriendRequest {
    
    /**
     * Package-visible; the UI tasks receive this callback and the activity is reached through it.
     */
    ProfileFriendRequestClickListener owner;
    
    ProfileFriendRequestCallback(ProfileFriendRequestClickListener o) { owner = o; }
    
    @Override
    public final void onAlreadyRequestFriendToMe(String to_friends_user_no, String friendtype,
            String mode, String message) {
        CSHubInternal.log("mj", "onAlreadyRequestFriendToMe");
        
        CurrentUser cu = CSHubInternal.getInstance().getCurrentUser();
        cu.getFriendsManager();
        
        if (friendtype.equals("game_friends")) {
        } else if (friendtype.equals("other_friends")) {
        }
        
        // Both friend types end in the same UI task, which receives the server's message.
        owner.activity.runOnUiThread(new ProfileAlreadyRequestToMeTask(this, message));
        
    }
    
    @Override
    public final void onAlreadyRequestFriendToYou( String to_friends_user_no, String mode, String message ) {
        // The message from the server is passed to FriendsErrorToastTask unchanged.
        owner.activity.runOnUiThread(new FriendsErrorToastTask(this, message));
    }
    
    @Override
    public final void onFail(Object obj, String error_code, String error_message) {
        CSHubInternal.log("mj", "onFail");
        
        // Neither the error code nor the error message is passed on; the task gets only this
        // callback.
        owner.activity.runOnUiThread(new ProfileFriendRequestFailTask(this));
    }
    
    @Override
    public final void onSuccess(String to_friends_user_no) {
        CSHubInternal.log("mj", "onSuccess");
        
        // The uid of the requested user is not forwarded to the success task.
        owner.activity.runOnUiThread(new ProfileFriendRequestSuccessTask(this));
    }
    
}
