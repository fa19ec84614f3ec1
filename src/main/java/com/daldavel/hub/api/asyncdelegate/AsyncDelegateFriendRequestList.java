/*
 * Callback that receives the pending friend-request users on success, or an error code and
 * message.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.User;

import java.util.ArrayList;

public interface AsyncDelegateFriendRequestList {
    public void onSuccess(ArrayList<User> friendRequestList);        
    public void onFail(Object object, String errorcode, String errormsg);
}
