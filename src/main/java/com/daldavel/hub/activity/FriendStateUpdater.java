/*
 * Sends an "accept" action for the request at position in requestAdapter on the thread that runs
 * this updater. When the reply has "result" equal to "100", it posts UpdateFriendSuccessTask to
 * the UI thread; otherwise it posts UpdateFriendFailureTask. Both tasks get this object, whose
 * activity field they can read.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

/**
 * 나에게 온 요청을 수락한다. 되면 친구로, 안 되면 수락 / 거절 상태로 되돌린다
 */
final class FriendStateUpdater
  implements Runnable
{
  final ActivitySearchFriendsHub activity;
  private final Integer position;
  private final CurrentUser user;

  FriendStateUpdater(ActivitySearchFriendsHub activity, Integer position, CurrentUser user)
  {
    this.activity = activity;
    this.position = position;
    this.user = user;
  }

  public final void run()
  {
    HashMap<String, String> map = new RosemaryWSFriend().friendRequestAction(this.user, this.activity.requestAdapter.getItem(this.position.intValue()).uid, "accept");
    if (map.containsKey("result") && map.get("result").equals("100"))
      this.activity.runOnUiThread(new UpdateFriendSuccessTask(this, this.position));
    else
      this.activity.runOnUiThread(new UpdateFriendFailureTask(this, this.position));
  }
}
