package com.daldavel.hub.activity;

final class UpdateFriendSuccessTask
  implements Runnable
{
  private FriendStateUpdater owner;
  private final Integer position;

  UpdateFriendSuccessTask(FriendStateUpdater paramFriendStateUpdater, Integer paramInteger)
  {
    this.owner = paramFriendStateUpdater;
    this.position = paramInteger;
  }

  public final void run()
  {
    this.owner.activity.requestAdapter.changeState(this.position.intValue(), FriendRequestListViewAdapter.STATE_ADDED, this.owner.activity.requestListView);
  }
}
