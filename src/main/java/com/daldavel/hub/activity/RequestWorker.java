/*
 * Sends a friend request for one search-result row and shows the outcome on that row. run() calls
 * RosemaryWSFriend.friendRequest directly and waits for its reply. Only the result code is read,
 * and the row change is posted back with runOnUiThread. The position given at construction chooses
 * two things: the user whose uid is sent, and the row that is updated later.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryType;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.HashMap;

/**
 * 검색한 회원에게 친구 요청을 보낸다.
 * 100: 요청함 (취소 가능), 300: 상대가 먼저 요청해 두어 바로 친구, 310: 이미 요청함, 그 밖: 실패
 */
final class RequestWorker
  implements Runnable
{
  final ActivitySearchFriendsHub activity;
  private final Integer position;
  private final CurrentUser user;

  RequestWorker(ActivitySearchFriendsHub activity, Integer position, CurrentUser user)
  {
    this.activity = activity;
    this.position = position;
    this.user = user;
  }

  public final void run()
  {
    HashMap<String, String> map = new RosemaryWSFriend().friendRequest(this.user, this.activity.requestAdapter.getItem(this.position.intValue()).uid, RosemaryType.RequestFrom.HubSearch);
    final String result = map.get("result");
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        int state;
        // A missing result is null. It matches no code, so it takes the failure branch, which
        // shows a toast and resets the row to request.
        if ("100".equals(result) || "310".equals(result))
          state = FriendRequestListViewAdapter.STATE_CANCEL;
        else if ("300".equals(result))
          state = FriendRequestListViewAdapter.STATE_ADDED;
        else
        {
          UIAssistance.showToast(activity, activity.getString(Resource.R("R.string.HUB_FRIENDS_INFO_PROFILE_REQUEST_FRIEND_FAIL")));
          state = FriendRequestListViewAdapter.STATE_REQUEST;
        }
        // Every branch ends here, so the spinner set by RequestUiTask is always replaced.
        activity.requestAdapter.changeState(position.intValue(), state, activity.requestListView);
      }
    });
  }
}
