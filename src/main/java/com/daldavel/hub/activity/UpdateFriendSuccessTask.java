/*
 * UI-thread task run when a friend-state update succeeds; it switches the request-list row at
 * position to STATE_ADDED through the activity's request adapter.
 */
package com.daldavel.hub.activity;

final class UpdateFriendSuccessTask
  implements Runnable
{
  private FriendStateUpdater owner;
  private final Integer position;

  UpdateFriendSuccessTask(FriendStateUpdater owner, Integer position)
  {
    this.owner = owner;
    this.position = position;
  }

  public final void run()
  {
    this.owner.activity.requestAdapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_ADDED, this.owner.activity.requestListView);
  }
}
