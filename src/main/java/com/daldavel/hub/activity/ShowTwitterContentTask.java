package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class ShowTwitterContentTask
  implements Runnable
{
  private ActivitySearchFriendsTwitter activity;

  ShowTwitterContentTask(ActivitySearchFriendsTwitter paramActivitySearchFriendsTwitter)
  {
    this.activity = paramActivitySearchFriendsTwitter;
  }

  public final void run()
  {
    UIAssistance.dismissProgressDialog();
    this.activity.socialBody.setVisibility(0);
    this.activity.loginButton.setVisibility(8);
    this.activity.logoutButton.setVisibility(0);
    this.activity.postButton.setVisibility(0);
  }
}
