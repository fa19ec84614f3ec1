/*
 * Runs one friend search off the UI thread. It posts a progress task, reads the trimmed search
 * text, and either posts a too-short notice or queries RosemaryWSFriend and posts the result tasks
 * back to the UI thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;

final class FriendSearchTask
  implements Runnable
{
  final ActivitySearchFriendsHub activity;

  FriendSearchTask(ActivitySearchFriendsHub activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    this.activity.runOnUiThread(new ShowSearchProgressTask(this));
    CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
    String str = this.activity.searchEditText.getText().toString().trim();
    // Text shorter than four characters after trimming, such as " abc ", stops here and sends no
    // request.
    if (str.length() < 4)
    {
      this.activity.runOnUiThread(new SearchTextTooShortTask(this));
      return;
    }
    ArrayList users = (ArrayList)new RosemaryWSFriend().friendSearch(user, RosemaryType.RequestFrom.HubSearch, str).get("registeredusers");
    if (users.size() == 0)
      this.activity.runOnUiThread(new ShowNoSearchResultTask(this));
    else
      this.activity.runOnUiThread(new ShowSearchResultTask(this));
    // The list update is posted whether or not there were results, so it also runs with an empty
    // list.
    this.activity.runOnUiThread(new UpdateSearchListTask(this, users));
  }
}
