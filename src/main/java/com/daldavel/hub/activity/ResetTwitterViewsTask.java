/*
 * UI-thread task that switches the Twitter screen to its logged-out layout: the social body,
 * logout and post buttons are hidden, and login is shown.
 */
package com.daldavel.hub.activity;

import android.view.View;

final class ResetTwitterViewsTask
  implements Runnable
{
  private ActivitySearchFriendsTwitter activity;

  ResetTwitterViewsTask(ActivitySearchFriendsTwitter activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    this.activity.socialBody.setVisibility(View.GONE);
    this.activity.loginButton.setVisibility(View.VISIBLE);
    this.activity.logoutButton.setVisibility(View.GONE);
    this.activity.postButton.setVisibility(View.GONE);
  }
}
