/*
 * Callback that receives the users matching a friend search, or an error code and message.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.User;

import java.util.ArrayList;

public interface AsyncDelegateFriendSearch {
    public void onSuccess(ArrayList<User> friendSearchList);        
    public void onFail(Object object, String errorcode, String errormsg);
}
