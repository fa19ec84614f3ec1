/*
 * Sends the edit text's current content as a Twitter status through the activity's twitter client.
 * On a TwitterException it posts PostStatusErrorTask to the UI thread and prints the stack trace.
 */
package com.daldavel.hub.activity;

import android.widget.EditText;

import twitter4j.TwitterException;

final class PostStatusTask
  implements Runnable
{
  private PostStatusClickListener listener;
  private final EditText statusInput;

  PostStatusTask(PostStatusClickListener listener, EditText statusInput)
  {
    this.listener = listener;
    this.statusInput = statusInput;
  }

  public final void run()
  {
    try
    {
      String str = this.statusInput.getText().toString();
      this.listener.activity.twitter.updateStatus(str);
      return;
    }
    catch (TwitterException e)
    {
      e.getLocalizedMessage();
      this.listener.activity.runOnUiThread(new PostStatusErrorTask(this));
      e.printStackTrace();
    }
  }
}
