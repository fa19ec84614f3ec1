/*
 * Untyped callback pair: one result object on success, error code and message on failure.
 */
package com.daldavel.hub.api.asyncdelegate;

public interface AsyncDelegateBasic {
    public void onSuccess(Object object);        
    public void onFail(Object object, String errorcode, String errormsg);
}
