/*
 * Receives the logout result and posts a navigation task, either the failure or the success
 * variant, to the My Info activity's UI thread. On success it also clears the session stored by
 * SessionStore, right after posting.
 */
package com.daldavel.hub.activity;

import android.app.Activity;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateLogout;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.facebook.SessionStore;

final class LogoutDelegate implements AsyncDelegateLogout {

	private final Activity activity;
	/**
	 * Package-visible so that the navigation tasks can reach the My Info activity.
	 */
	ActivityMyInfo info;

	LogoutDelegate(final ActivityMyInfo info, final Activity activity) {

    this.info = info;
    this.activity = activity;
}

    @Override
    public final void onFail(final Object userData, final String errorCode, final String errorMessage) {

        this.info.runOnUiThread(new LogoutFailureNavigateTask(this));
    }

    @Override
    public final void onSuccess(final User user) {

        this.info.runOnUiThread(new LogoutSuccessNavigateTask(this));

        SessionStore.clear(this.activity);
    }
}
