/*
 * Callback base whose success and failure hooks do nothing until overridden.
 */
package com.daldavel.hub.api.asyncdelegate;

public abstract class AsyncDelegate {
    public void onSuccess(Object object) {
    }
    
    public void onFail(Object object, String errorcode, String errormsg) {
    }
}
