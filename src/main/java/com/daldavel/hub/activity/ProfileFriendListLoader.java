/*
 * Pages a user's friends into the profile screen's list as the user scrolls. Each call fetches one
 * page of "all" friends for the profile's uid, starting at the number of rows already held. It
 * then posts the append to the UI thread and returns whether more pages may follow. A total of
 * zero posts the empty-list footer instead.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.dynimicloading.OnScrollListenerForListViewDelegate;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 유져 정보 친구 섹션 내 리스트 하단 스크롤 리스너
 * @see ActivityFriendsInfoProfileEx
 */
final class ProfileFriendListLoader implements OnScrollListenerForListViewDelegate {
    
    ActivityFriendsInfoProfileEx activity;
    
    /**
     * Constructor.
     */
    ProfileFriendListLoader(ActivityFriendsInfoProfileEx a) {
        activity = a;
    }
    
    @Override
    public final void onDataLoadEnd() { 
    }

    @Override
    public final boolean onDataLoadingAndReturnIsMoreData() {
        CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
        RosemaryWSFriend ret = new RosemaryWSFriend();
        
        // Requests loadCount rows from an offset equal to the current row count. For example, with
        // 30 rows held the next page starts at 30.
        HashMap<String, Object> list = ret.friendList(currentUser, activity.user.uid, activity.loadCount, activity.friendsAdapter.listData.size(), "all");
        // Both count keys must be present. Otherwise nothing is shown and the method returns
        // false.
        if (list.containsKey("game_friends_count") && list.containsKey("other_friends_count")) {
            // The two counts arrive as Strings and are summed; for example, "3" and "2" give 5. A
            // non-numeric value throws here.
            int serviceFriendCnt = Integer.valueOf((String)list.get("game_friends_count")) + Integer.valueOf((String)list.get("other_friends_count"));
            // A total of zero posts the footer and falls through to return false.
            if (serviceFriendCnt <= 0) {
                CSHubInternal.log("mj", "친구가 없습니다.");
                activity.runOnUiThread(new FriendListEmptyFooterTask(this));
            } else {
                final ArrayList<User> tmp = (ArrayList<User>)list.get("friends");
                
                // An empty page with a positive total ends the paging by falling through to false.
                if( tmp.size() > 0 ) {
                    // 목록 데이터는 UI 스레드에서 바꾸고 바로 알린다 (ListView 가 알림 전에 바뀐 개수를 보지 않도록)
                    activity.runOnUiThread(new Runnable() { public void run() {
                    for(int i=0; i<tmp.size(); i++) {
                        // The adapter is checked before each use, so a null adapter drops the page
                        // without error.
                        if (activity.friendsAdapter != null)
                            activity.friendsAdapter.listData.add(tmp.get(i));
                    }
                    if (activity.friendsAdapter != null)
                        activity.friendsAdapter.notifyDataSetChanged();
                    }});
                    // This returns true before the posted append has run.
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final void onReadyToNextDataLoading() {
        activity.runOnUiThread(new FriendListRefreshTask(this));
    }
}
