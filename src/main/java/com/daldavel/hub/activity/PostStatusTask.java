package com.daldavel.hub.activity;

import android.widget.EditText;

import twitter4j.TwitterException;

final class PostStatusTask
  implements Runnable
{
  private PostStatusClickListener listener;
  private final EditText statusInput;

  PostStatusTask(PostStatusClickListener paramPostStatusClickListener, EditText paramEditText)
  {
    this.listener = paramPostStatusClickListener;
    this.statusInput = paramEditText;
  }

  public final void run()
  {
    try
    {
      String str = this.statusInput.getText().toString();
      this.listener.activity.twitter.updateStatus(str);
      return;
    }
    catch (TwitterException localTwitterException)
    {
      localTwitterException.getLocalizedMessage();
      this.listener.activity.runOnUiThread(new PostStatusErrorTask(this));
      localTwitterException.printStackTrace();
    }
  }
}
