/*
 * Shown when the profile's friend list comes back empty. It builds a message view from a string
 * resource, adds it as a footer of the friends list and fades it in.
 */
package com.daldavel.hub.activity;

import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;

/**
 * 친구가 없을 때 표시하는 화면 적용 타스크
 */
final class FriendListEmptyFooterTask implements Runnable {
    
    private ProfileFriendListLoader owner;
    
    /**
     * Constructor.
     */
    FriendListEmptyFooterTask(ProfileFriendListLoader l) {
        owner = l;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        try {
            // The activity is passed twice, filling both of createMessageView's first two
            // parameters.
            TextView tv = ActivityFriendsInfoProfileEx.createMessageView(owner.activity, 
                                                                owner.activity, 
                                                                owner.activity.getString(Resource.R("R.string.HUB_MYINFO_FRIENDS_LIST_NO_EXIST")));
            
            owner.activity.friendsList.addFooterView(tv);
            
            // The fade runs from fully transparent (0) to fully opaque (1) over 500 ms.
            final AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(500);
            // With fill enabled and fill-after set, the view keeps its final full opacity after
            // the animation ends.
            a.setFillEnabled(true);
            a.setFillAfter(true);
            
            tv.startAnimation(a);
        } catch(NullPointerException e) {
            
        }
    }
}
