/*
 * Callback for sending a friend request; besides success and failure, two hooks report a request
 * already pending in either direction.
 */
package com.daldavel.hub.api.asyncdelegate;

public interface AsyncDelegateFriendRequest {
    public void onSuccess(String uid);        
    public void onFail(Object object, String errorcode, String errormsg);
    
    public void onAlreadyRequestFriendToMe(String fid, String name, String normalMsg, String timeOutMsg);
    public void onAlreadyRequestFriendToYou(String fid, String name, String msg);
}
