/*
 * Callback returning the user from the last login record, or an error.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.User;

public interface AsyncDelegateLastLoginInfo {
    public void onSuccess(User user);        
    public void onFail(Object object, String errorcode, String errormsg);
}
