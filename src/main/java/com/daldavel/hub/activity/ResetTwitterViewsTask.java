package com.daldavel.hub.activity;

import android.view.View;

final class ResetTwitterViewsTask
  implements Runnable
{
  private ActivitySearchFriendsTwitter activity;

  ResetTwitterViewsTask(ActivitySearchFriendsTwitter paramActivitySearchFriendsTwitter)
  {
    this.activity = paramActivitySearchFriendsTwitter;
  }

  public final void run()
  {
    this.activity.socialBody.setVisibility(View.GONE);
    this.activity.loginButton.setVisibility(View.VISIBLE);
    this.activity.logoutButton.setVisibility(View.GONE);
    this.activity.postButton.setVisibility(View.GONE);
  }
}
