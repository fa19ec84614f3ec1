package com.daldavel.hub.activity;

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
    this.activity.socialBody.setVisibility(8);
    this.activity.loginButton.setVisibility(0);
    this.activity.logoutButton.setVisibility(8);
    this.activity.postButton.setVisibility(8);
  }
}
