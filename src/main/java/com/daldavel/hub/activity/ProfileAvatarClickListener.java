/*
 * Opens ActivityImageViewer on the shown user's public avatar, passing the avatar URL as the
 * intent's data Uri.
 */
package com.daldavel.hub.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 프로필 사진을 누르면 큰 그림으로 보여 준다 (ActivityImageViewer)
 */
final class ProfileAvatarClickListener implements View.OnClickListener {
    
    private ActivityFriendsInfoProfileEx activity;
    
    ProfileAvatarClickListener(ActivityFriendsInfoProfileEx a) {
        activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        // If no user is loaded yet, or the user has no avatar URL, the tap does nothing.
        if (activity.user == null || activity.user.pubavatar == null || activity.user.pubavatar.length() == 0) {
            return;
        }
        Intent intent = new Intent(activity, ActivityImageViewer.class);
        intent.setData(Uri.parse(activity.user.pubavatar));
        activity.startActivity(intent);
    }
}
