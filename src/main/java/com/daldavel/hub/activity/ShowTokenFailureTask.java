package com.daldavel.hub.activity;

import com.daldavel.hub.internal.UIAssistance;

final class ShowTokenFailureTask
  implements Runnable
{
  private LoadTwitterTokenTask loadTask;

  ShowTokenFailureTask(LoadTwitterTokenTask paramLoadTwitterTokenTask)
  {
    this.loadTask = paramLoadTwitterTokenTask;
  }

  public final void run()
  {
    this.loadTask.activity.socialBody.setVisibility(8);
    this.loadTask.activity.loginButton.setVisibility(0);
    this.loadTask.activity.logoutButton.setVisibility(8);
    this.loadTask.activity.postButton.setVisibility(8);
    UIAssistance.dismissProgressDialog();
  }
}
