/*
 * Pages the friends who play one game into ActivityFriendsInfoGame's list as the user scrolls.
 * onDataLoadingAndReturnIsMoreData fetches one page from the web service, starting at the number
 * of rows already held. It then posts the append to the UI thread. Its return value tells the
 * scrolling helper whether more pages may follow. A count of zero posts the no-friends footer
 * instead.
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
 * 리스트의 스크롤 하단으로 이동시 리스트를 새로 불러오는 스크롤 리스너 오브젝트
 */
final class GameFriendListLoader implements OnScrollListenerForListViewDelegate {
    
    ActivityFriendsInfoGame activity;
    
    /**
     * Constructor.
     */
    GameFriendListLoader(ActivityFriendsInfoGame a) {
        activity = a;
    }
    
    @Override
    public final void onReadyToNextDataLoading() {      
        activity.runOnUiThread(new GameFriendRefreshTask(this));
    }
    
    @Override
    public final boolean onDataLoadingAndReturnIsMoreData() {
        CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
        RosemaryWSFriend ret = new RosemaryWSFriend();
        // The offset is the current row count, so after two full pages the next request starts at
        // 2 × numOfLoad.
        HashMap<String, Object> list = ret.gameFriendList(currentUser, ActivityFriendsInfoGame.numOfLoad, (activity.friendsAdapter.listData.size()), activity.gameItem.gameindex);
        
        // If the reply has no "count" key, the method returns false and adds no footer.
        if (list.containsKey("count")) {
            // The count arrives as a String. A non-numeric value makes Integer.valueOf throw out
            // of this method.
            int friendCount = Integer.valueOf((String) list.get("count"));

            if (friendCount > 0) {
                ArrayList<User> tmp = (ArrayList<User>) list.get("friends");
                // A positive total with an empty page means every row has already been fetched.
                if( tmp.size() == 0 )
                    return false;
                
                // 목록 데이터는 UI 스레드에서 바꾸고 바로 알린다 (ListView 가 알림 전에 바뀐 개수를 보지 않도록)
                activity.runOnUiThread(new Runnable() { public void run() {
                try {
                    for (int i = 0; i < tmp.size(); i++) {
                        activity.friendsAdapter.listData.add(tmp.get(i));
                    }
                    activity.friendsAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    // If the adapter or its list is gone, the activity is closed instead.
                    activity.finish();
                }
                }});
                
                // This returns true before the posted append has run.
                return true;
            } else { /* 친구 없음 */
                // The footer goes through NoFriendsFooterTask, and the method then returns false.
                activity.runOnUiThread(new NoFriendsFooterTask(this));   
            }
        }
        
        return false;
    }
    
    @Override
    public final void onDataLoadEnd() {
        
    }
    
}
