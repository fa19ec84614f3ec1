/*
 * Fetches the current user's games from the server on the calling thread and collects their icon
 * URLs as avatar choices. It builds a vertical container with a title and a five-column GridView,
 * then posts PubavatarGridRunnable to the UI thread to show them. PubavatarUiRunnable clears
 * gridViews, so the next run rebuilds the grid. Later runs return early while a grid is
 * registered.
 */
package com.daldavel.hub.activity;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemaryWSGame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 공개 아바타로 고를 수 있는 캐릭터 그림을 서버에서 받아 온다: 사용자가 하는 게임들의 아이콘.
 * 제목, 묶음 레이아웃, 5칸 GridView 를 만들어 PubavatarGridRunnable 로 화면에 붙인다.
 */
final class PubavatarPicker implements Runnable {
    final ActivityAccountEditPubavatar activity;

    PubavatarPicker(ActivityAccountEditPubavatar activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // onResume 마다 불리므로 이미 만든 그리드가 있으면 다시 만들지 않는다
        if (!activity.gridViews.isEmpty()) {
            return;
        }
        CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
        // Only one request is made, for up to 100 games starting at offset 0.
        HashMap<String, Object> result = new RosemaryWSGame().userGameList(user, user.uid, 100, 0);
        ArrayList<GameItem> games = (ArrayList<GameItem>) result.get("games");
        ArrayList<String> urls = new ArrayList<String>();
        // If games is null the loop does not run, urls stays empty and run returns.
        for (int i = 0; games != null && i < games.size(); i++) {
            // Null icon URLs are skipped. Empty strings are kept.
            if (games.get(i).iconimageurl != null) {
                urls.add(games.get(i).iconimageurl);
            }
        }
        if (urls.isEmpty()) {
            // With no icons no views are built and gridViews stays empty, so the next run tries
            // again.
            return;
        }

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        container.addView(titleView);
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(5);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(gridView);
        // The grid is registered before posting, so a run that starts in the meantime returns
        // early.
        activity.gridViews.add(gridView);

        String title = activity.getString(Resource.R("R.string.HUB_MYINFO_TEXT_SELECT_CHARACTER"));
        activity.runOnUiThread(new PubavatarGridRunnable(this, titleView, title, container, urls, gridView));
    }
}
