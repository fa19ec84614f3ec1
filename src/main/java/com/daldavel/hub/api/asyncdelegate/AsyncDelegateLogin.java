/*
 * Login callback: the logged-in user as a CurrentUser on success, else error code and message.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.CurrentUser;

public interface AsyncDelegateLogin {
    public void onSuccess(CurrentUser user);        
    public void onFail(Object object, String errorcode, String errormsg);
}
