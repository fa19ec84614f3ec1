/*
 * Rows of a person's friends on a profile page: avatar and nickname. setMaxCount limits how many
 * rows show (the short lists show the first few).
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.httpclient.ImageLoader;

import java.util.ArrayList;

/**
 * Rows are read from listData by position. Because getCount caps the count at maxCount, positions
 * past the cap are never requested.
 */
public class ProfileFriendsListViewAdapter extends BaseAdapter {
	/**
	 * Public so callers can fill it directly. The list shows the change after setAdapter or
	 * notifyDataSetChanged.
	 */
	public ArrayList<User> listData = new ArrayList<User>();
	private Activity activity;
	private ImageLoader imageLoader;
	/**
	 * MAX_VALUE means there is no limit until setMaxCount is called.
	 */
	private int maxCount = Integer.MAX_VALUE;

	public ProfileFriendsListViewAdapter(Activity activity) {
		this.activity = activity;
		imageLoader = new ImageLoader(activity, Resource.R("R.drawable.state_games_gameicon_onload"), LocalStorage.IMAGE_CACHE_DIR, new RoundedCornerImageDelegate(activity));
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

    @Override
    public int getCount() {
        // For example, 8 friends with maxCount 3 give 3 rows, and 2 friends give 2.
        return Math.min(listData.size(), maxCount);
    }

    @Override
    public User getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(Resource.R("R.layout.hub_item_friend_cell"), parent, false);
        }
        User user = getItem(position);
        ((TextView) row.findViewById(Resource.R("R.id.hub_cell_nickname"))).setText(user.nickname);
        ((TextView) row.findViewById(Resource.R("R.id.hub_cell_comment"))).setText(user.comment == null ? "" : user.comment);
        ImageView avatar = (ImageView) row.findViewById(Resource.R("R.id.hub_cell_avatar"));
        // Without an avatar URL the placeholder drawable is set explicitly, so a recycled row
        // never keeps another friend's picture.
        if (user.pubavatar != null && user.pubavatar.length() > 0) {
            avatar.setTag(user.pubavatar);
            imageLoader.bindImage(user.pubavatar, activity, avatar);
        } else {
            avatar.setImageResource(Resource.R("R.drawable.state_games_gameicon_onload"));
        }
        return row;
    }

    /**
     * Releases the image loader. Call it when the owning screen is done with the list.
     */
    public void destroy() {
        imageLoader.destroy();
    }
}
