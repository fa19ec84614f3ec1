/*
 * Cancels the sent request behind the row at position in the hub search screen's request list.
 * run() calls the web service on whichever thread runs it, then hands the row update to the UI
 * thread.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

/**
 * 내가 보낸 요청을 취소한다. 되면 요청할 수 있는 상태로, 안 되면 원래대로
 */
final class CancelRequestWorker
  implements Runnable
{
  final ActivitySearchFriendsHub activity;
  private final Integer position;
  private final CurrentUser user;

  CancelRequestWorker(ActivitySearchFriendsHub activity, Integer position, CurrentUser user)
  {
    this.activity = activity;
    this.position = position;
    this.user = user;
  }

  public final void run()
  {
    // The row's uid is read before the network call, so position must still point at that user.
    HashMap<String, String> map = new RosemaryWSFriend().friendRequestAction(this.user, this.activity.requestAdapter.getItem(this.position.intValue()).uid, "cancel");
    // Only a "result" of "100" counts as success. A missing key or any other code is treated as
    // failure.
    final boolean ok = map.containsKey("result") && map.get("result").equals("100");
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (!ok)
          UIAssistance.showToast(activity, activity.getString(Resource.R("R.string.HUB_FRIENDS_INFO_UPDATE_FAIL")));
        // Success sets STATE_REQUEST. Failure shows a toast and returns the row to STATE_CANCEL.
        activity.requestAdapter.changeState(position.intValue(), ok ? FriendRequestListViewAdapter.STATE_REQUEST : FriendRequestListViewAdapter.STATE_CANCEL, activity.requestListView);
      }
    });
  }
}
