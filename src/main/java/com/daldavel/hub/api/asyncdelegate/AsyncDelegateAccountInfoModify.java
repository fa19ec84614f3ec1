/*
 * Callback for an account-info change: success reports the user, which field type changed and its
 * new value.
 */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.resource.CurrentUser;

public interface AsyncDelegateAccountInfoModify {
    public void onSuccess(CurrentUser user, CSHubType.HubAccountInfoType type, String value);        
    public void onFail(Object object, String errorcode, String errormsg);
}
