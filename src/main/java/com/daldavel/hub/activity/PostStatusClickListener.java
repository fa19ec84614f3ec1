package com.daldavel.hub.activity;

import android.content.DialogInterface;
import android.widget.EditText;

final class PostStatusClickListener
  implements DialogInterface.OnClickListener
{
  ActivitySearchFriendsTwitter activity;
  private final EditText statusInput;

  PostStatusClickListener(ActivitySearchFriendsTwitter paramActivitySearchFriendsTwitter, EditText paramEditText)
  {
    this.activity = paramActivitySearchFriendsTwitter;
    this.statusInput = paramEditText;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Thread localThread = new Thread(new PostStatusTask(this, this.statusInput));
    localThread.start();
  }
}
