/*
 * Dialog button handler that starts a new background thread running PostStatusTask with the status
 * field, whichever button index is passed.
 */
package com.daldavel.hub.activity;

import android.content.DialogInterface;
import android.widget.EditText;

final class PostStatusClickListener
  implements DialogInterface.OnClickListener
{
  ActivitySearchFriendsTwitter activity;
  private final EditText statusInput;

  PostStatusClickListener(ActivitySearchFriendsTwitter activity, EditText statusInput)
  {
    this.activity = activity;
    this.statusInput = statusInput;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    new Thread(new PostStatusTask(this, this.statusInput)).start();
  }
}
