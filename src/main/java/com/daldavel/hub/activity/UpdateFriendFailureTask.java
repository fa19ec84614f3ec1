/*
 * UI-thread task for a failed friend-state update. It shows a failure toast and puts the row at
 * position back into the deny/accept state in the request list.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;

final class UpdateFriendFailureTask
  implements Runnable
{
  private FriendStateUpdater owner;
  private final Integer position;

  UpdateFriendFailureTask(FriendStateUpdater owner, Integer position)
  {
    this.owner = owner;
    this.position = position;
  }

  public final void run()
  {
    UIAssistance.showToast(this.owner.activity, this.owner.activity.getString(Resource.R("R.string.HUB_FRIENDS_INFO_UPDATE_FAIL")));
    this.owner.activity.requestAdapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_DENY_ACCEPT, this.owner.activity.requestListView);
  }
}
