/*
 * Callback for acting on a friend request with a given action type; extra hooks report the other
 * side cancelled before acceptance, or accepted before cancellation.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.CSHubType;

public interface AsyncDelegateFriendRequestAction {
    public void onSuccess(String uid, CSHubType.HubFriendRequestActionType action);        
    public void onFail(Object object, String errorcode, String errormsg);
    
    public void onAlreadyCancelBeforeAccept(String fid, CSHubType.HubFriendRequestActionType action, String name, String msg);
    public void onAlreadyAcceptBeforeCancel(String fid, CSHubType.HubFriendRequestActionType action, String msg);
}
