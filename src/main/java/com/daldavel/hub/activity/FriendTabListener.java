/*
 * Reacts to the friends tab radio group, and does so only while a user is logged in. The first tab
 * posts FriendListShowTask and marks the friend list ready. The second tab posts
 * FriendRequestShowTask, then loads requests directly on the calling thread.
 */
package com.daldavel.hub.activity;

import android.widget.RadioGroup;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;

final class FriendTabListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Read by the posted show tasks to reach the pager and the refresh helpers.
     */
    ActivityFriendsEx activity;

    FriendTabListener(ActivityFriendsEx activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        CSHubInternal.log("mj", "onCheckedChanged Radio id is " + this.activity.tabGroup.getCheckedRadioButtonId());
        if (CSHubInternal.getInstance().isUserLoggedIn()) {
            if (checkedId == Resource.R("R.id.hub_friend_1")) {
                this.activity.runOnUiThread(new FriendListShowTask(this));
                // Only a false flag is flipped, so after this block friendListReady is always
                // true.
                if (!this.activity.friendListReady) {
                    this.activity.friendListReady = !this.activity.friendListReady;
                }
            } else if (checkedId == Resource.R("R.id.hub_friend_2")) {
                this.activity.runOnUiThread(new FriendRequestShowTask(this));
                // Called right away, while the page switch queued above has not run yet.
                ActivityFriendsEx.loadFriendRequests(this.activity);
            }
        }
    }
}
