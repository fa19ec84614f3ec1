/*
 * Receives the login result. On failure it posts a toast task to the UI thread, requests the soft
 * keyboard for the password field, and reports the login command with -1. On success it posts the
 * success UI task, clears the session stored by SessionStore, passes eleven user fields to native
 * code, and reports the login command with 0.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.asyncdelegate.AsyncDelegateLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.facebook.SessionStore;
import com.daldavel.hub.jni.HubParamFactory;

final class LoginDelegate implements AsyncDelegateLogin {

	private final Activity activity;
	private final View view;
	/**
	 * Package-visible so that the UI tasks can reach the login activity's fields.
	 */
	ActivityLogin login;

	LoginDelegate(final ActivityLogin login, final Activity activity,
        final View view) {

        this.login = login;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onFail(final Object userData, final String errorCode, final String errorMessage) {

        this.login.runOnUiThread(new LoginFailureToastTask(
            this, errorMessage, this.view));

        // The keyboard is requested for the password field, which the failure task empties.
        final InputMethodManager imm = (InputMethodManager) this.login.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.login.passwordField, InputMethodManager.SHOW_IMPLICIT);

        HubConstant.postHandlerForCallback(
            CSHubType.HubCommandType.HubCommandType_Login,
            -1);
    }

    @Override
    public final void onSuccess(final CurrentUser user) {

        this.login.runOnUiThread(new LoginSuccessUiTask(this, this.view));

        SessionStore.clear(this.activity);

        // Fields are added in this fixed order and then handed over as one data block together
        // with its count.
        HubParamFactory hubParamFactory = new HubParamFactory();
        hubParamFactory.AddParam(user.uid);
        hubParamFactory.AddParam(user.nickname);
        hubParamFactory.AddParam(user.comment);
        hubParamFactory.AddParam(user.status);
        hubParamFactory.AddParam(user.gender);
        hubParamFactory.AddParam(user.bloodtype);
        hubParamFactory.AddParam(user.friendtype);
        hubParamFactory.AddParam(user.countryCode);
        hubParamFactory.AddParam(user.countryName);
        hubParamFactory.AddParam(user.pubavatar);
        hubParamFactory.AddParam(user.privavatar);
        
        // UnsatisfiedLinkError is caught so that a missing native library does not stop the
        // success report below from being posted.
        try
        {
        HubConstant.callHubAddUserData(hubParamFactory.GetData(), hubParamFactory.GetDataCount());
        }
        catch(UnsatisfiedLinkError e)
        {
        	// ignore
        }
        
        // 0 marks success here, and onFail sends -1 for failure.
        HubConstant.postHandlerForCallback(
            CSHubType.HubCommandType.HubCommandType_Login,
            0);
    }
}
