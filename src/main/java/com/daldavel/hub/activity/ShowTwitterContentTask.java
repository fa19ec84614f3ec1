/*
 * UI-thread task for the logged-in Twitter layout. It dismisses the progress dialog, shows the
 * social body, logout and post buttons, and hides login, which is the reverse of
 * ResetTwitterViewsTask.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.internal.UIAssistance;

final class ShowTwitterContentTask
  implements Runnable
{
  private ActivitySearchFriendsTwitter activity;

  ShowTwitterContentTask(ActivitySearchFriendsTwitter activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    UIAssistance.dismissProgressDialog();
    this.activity.socialBody.setVisibility(View.VISIBLE);
    this.activity.loginButton.setVisibility(View.GONE);
    this.activity.logoutButton.setVisibility(View.VISIBLE);
    this.activity.postButton.setVisibility(View.VISIBLE);
  }
}
