/*
 * Runs on a worker thread and asks the server for the next page of "other_friends", offset by how
 * many are already in the current user's friends-of-other list. It then moves to the UI thread to
 * append what came back. A full page hands off to the activity's refreshRunnable, which redraws
 * the list and clears loading. A short or missing page redraws the list and shows the footer's end
 * view.
 */
package com.daldavel.hub.activity;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSFriend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 다른 게임 친구의 다음 페이지를 받아 오는 Thread.
 * 한 페이지보다 적게 오면 footer 를 목록 끝으로 바꾸고 더 읽지 않는다 (loading 유지)
 */
final class OtherFriendsLoadTask implements Runnable {
    
    private ActivityFriendsOtherOfMine activity;
    
    /**
     * Constructor.
     */
    OtherFriendsLoadTask(ActivityFriendsOtherOfMine a) {
        activity = a;
    }
    
    @Override
    public final void run() {
        activity.loading = true;
        CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
        final ArrayList<User> list = user.getFriendsManager().getFriendsOfOther();
        // The page size is loadCount and the offset is list.size(). For example, with 40 loaded
        // and loadCount 20, the request starts at entry 40.
        HashMap<String, Object> result = new RosemaryWSFriend().friendList(user, user.uid, activity.loadCount, list.size(), "other_friends");
        final ArrayList<User> friends = (ArrayList<User>) result.get("friends");
        
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (friends != null) {
                        list.addAll(friends);
                    }
                    // For example, with loadCount 20 and 13 received, there is no further page:
                    // footer child 1 is shown and loading is left true.
                    if (friends == null || friends.size() < activity.loadCount) {
                        activity.friendsAdapter.notifyDataSetChanged();
                        activity.moreDataFooter.setDisplayedChild(1);
                    } else {
                        activity.refreshRunnable.run();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while updating the views finishes the activity
                    // instead of propagating.
                    activity.finish();
                }
            }
        });
    }
    
}
