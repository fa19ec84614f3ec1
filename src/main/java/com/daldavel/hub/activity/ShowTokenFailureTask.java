/*
 * Runs on the UI thread after LoadTwitterTokenTask fails. It applies the logged-out Twitter
 * layout, with the same visibilities as ResetTwitterViewsTask, and dismisses the progress dialog
 * through UIAssistance.
 */
package com.daldavel.hub.activity;

import android.view.View;

import com.daldavel.hub.internal.UIAssistance;

final class ShowTokenFailureTask
  implements Runnable
{
  private LoadTwitterTokenTask loadTask;

  ShowTokenFailureTask(LoadTwitterTokenTask loadTask)
  {
    this.loadTask = loadTask;
  }

  public final void run()
  {
    this.loadTask.activity.socialBody.setVisibility(View.GONE);
    this.loadTask.activity.loginButton.setVisibility(View.VISIBLE);
    this.loadTask.activity.logoutButton.setVisibility(View.GONE);
    this.loadTask.activity.postButton.setVisibility(View.GONE);
    UIAssistance.dismissProgressDialog();
  }
}
