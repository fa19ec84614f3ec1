/*
 * Shown when the profile's game list comes back empty. It builds a message view from a string
 * resource, adds it as a footer of the games list and fades it in.
 */
package com.daldavel.hub.activity;

import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;

/**
 * 게임이 없을 때 표시하는 화면 적용 타스크
 */
final class GameListEmptyFooterTask implements Runnable {
    
    private ProfileGameListLoader owner;
    
    /**
     * Constructor.
     */
    GameListEmptyFooterTask(ProfileGameListLoader o) {
        owner = o;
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
                                                                owner.activity.getString(Resource.R("R.string.HUB_MYINFO_GAMES_LIST_NO_EXIST")));
            
            owner.activity.gamesList.addFooterView(tv);
            
            // The fade runs from transparent (0) to opaque (1) over 500 ms.
            final AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(500);
            // With fill enabled and fill-after set, the view stays fully opaque once the fade
            // finishes.
            a.setFillEnabled(true);
            a.setFillAfter(true);
            
            tv.startAnimation(a);
        } catch(NullPointerException e) {
            
        }
    }
}
