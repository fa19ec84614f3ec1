/*
 * Pages a user's games into the profile screen's list as the user scrolls. Each call fetches one
 * page for the profile's uid, starting at the number of games already held. It then posts the
 * append to the UI thread and returns whether more pages may follow. A count of zero posts the
 * empty-list footer instead.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.ui.dynimicloading.OnScrollListenerForListViewDelegate;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSGame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 유저의 게임 리스트를 위한 리스트뷰 리스너
 */
final class ProfileGameListLoader implements OnScrollListenerForListViewDelegate {
    
    ActivityFriendsInfoProfileEx activity;
    
    /**
     * Constructor.
     */
    ProfileGameListLoader(ActivityFriendsInfoProfileEx a) {
        activity = a;
    }

    @Override
    public final void onDataLoadEnd() {
    }

    @Override
    public final boolean onDataLoadingAndReturnIsMoreData() {
        CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
        RosemaryWSGame ret = new RosemaryWSGame();
        
        // The offset is the current row count, so with 20 games held the next page starts at 20.
        HashMap<String, Object> list = ret.userGameList(currentUser, activity.user.uid, activity.loadCount, activity.gamesAdapter.listData.size());
        // If the reply has no "count" key, nothing is shown and the method returns false.
        if (list.containsKey("count")) {
            // The count arrives as a String; a non-numeric value throws here.
            int serviceGameCnt = Integer.valueOf((String)list.get("count"));
            
            // A count of zero posts the footer and falls through to return false.
            if (serviceGameCnt <= 0) {
                CSHubInternal.log("mj", "게임이 없습니다.");
                
                activity.runOnUiThread(new GameListEmptyFooterTask(this));
                
            } else {
                final ArrayList<GameItem> tmp = (ArrayList<GameItem>)list.get("games");
                
                // A positive count with an empty page means every game has already been fetched.
                if( tmp.size() == 0 ) {
                    return false;
                }
                
                // 목록 데이터는 UI 스레드에서 바꾸고 바로 알린다 (ListView 가 알림 전에 바뀐 개수를 보지 않도록)
                activity.runOnUiThread(new Runnable() { public void run() {
                for(int i=0; i<tmp.size(); i++) {
                    // The adapter is checked before each use, so a null adapter drops the page
                    // without error.
                    if (activity.gamesAdapter != null)
                        activity.gamesAdapter.listData.add(tmp.get(i));
                }
                if (activity.gamesAdapter != null)
                    activity.gamesAdapter.notifyDataSetChanged();
                }});
                
                // This returns true before the posted append has run.
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public final void onReadyToNextDataLoading() {
        activity.runOnUiThread(new GameListRefreshTask(this));
    }

}
