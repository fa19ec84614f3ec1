/*
 * Rows of a person's games on a profile page: icon, name and publisher. setMaxCount limits how
 * many rows show (the short lists show the first few).
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.GameItem;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.httpclient.ImageLoader;

import java.util.ArrayList;

/**
 * Same shape as the friends adapter, but over GameItem rows using the games cell layout.
 */
public class ProfileGamesListViewAdapter extends BaseAdapter {
	public ArrayList<GameItem> listData = new ArrayList<GameItem>();
	private Activity activity;
	private ImageLoader imageLoader;
	/**
	 * MAX_VALUE means every game is shown until setMaxCount lowers the limit.
	 */
	private int maxCount = Integer.MAX_VALUE;

	public ProfileGamesListViewAdapter(Activity activity) {
		this.activity = activity;
		imageLoader = new ImageLoader(activity, Resource.R("R.drawable.state_games_gameicon_onload"), LocalStorage.IMAGE_CACHE_DIR, new RoundedCornerImageDelegate(activity));
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

    @Override
    public int getCount() {
        // For example, 5 games with maxCount 3 give 3 rows, and an empty list gives 0.
        return Math.min(listData.size(), maxCount);
    }

    @Override
    public GameItem getItem(int position) {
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
            row = activity.getLayoutInflater().inflate(Resource.R("R.layout.hub_item_games_cell"), parent, false);
        }
        GameItem game = getItem(position);
        ((TextView) row.findViewById(Resource.R("R.id.hub_game_name"))).setText(game.gamename);
        ((TextView) row.findViewById(Resource.R("R.id.hub_game_publisher"))).setText(game.publisher == null ? "" : game.publisher);
        ImageView icon = (ImageView) row.findViewById(Resource.R("R.id.hub_game_icon"));
        // Only a non-empty icon URL goes to the loader. Otherwise the placeholder is set, which
        // also clears an image left by a recycled row.
        if (game.iconimageurl != null && game.iconimageurl.length() > 0) {
            icon.setTag(game.iconimageurl);
            imageLoader.bindImage(game.iconimageurl, activity, icon);
        } else {
            icon.setImageResource(Resource.R("R.drawable.state_games_gameicon_onload"));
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
