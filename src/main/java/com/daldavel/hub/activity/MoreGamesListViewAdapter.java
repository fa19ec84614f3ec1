/*
 * Backs a games list whose rows come from listData, but whose order and membership come from one
 * of three index lists. listType points at the active index list (listTypeAll, listTypePaid or
 * listTypeFree), and getCount and getItem both read through it. Each row shows the game's name and
 * publisher and hands the icon URL to one ImageLoader, which is built per adapter and released by
 * destory. Changes to listData or the index lists appear only after notifyDataSetChanged.
 */
package com.daldavel.hub.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.httpclient.ImageLoader;

import java.util.ArrayList;

/**
 * 더 많은 게임 목록의 어댑터. listType (전체 / 유료 / 무료) 에 든 listData 의 위치만 보여 준다
 */
final class MoreGamesListViewAdapter extends BaseAdapter {
	ArrayList<MoreGamesListViewItemData> listData = new ArrayList<MoreGamesListViewItemData>();
	ArrayList<Integer> listTypeAll = new ArrayList<Integer>();
	ArrayList<Integer> listTypePaid = new ArrayList<Integer>();
	ArrayList<Integer> listTypeFree = new ArrayList<Integer>();
	/**
	 * Switching the filter only means pointing this at another list. Every value in it must be a
	 * valid index into listData.
	 */
	ArrayList<Integer> listType = listTypeAll;
	private ActivityGames activity;
	private ImageLoader imageLoader;

	MoreGamesListViewAdapter(ActivityGames activity) {
		this.activity = activity;
		imageLoader = new ImageLoader(activity, Resource.R("R.drawable.state_games_gameicon_onload"), LocalStorage.IMAGE_CACHE_DIR, new RoundedCornerImageDelegate(activity));
	}

	@Override
	public int getCount() {
		return listType.size();
	}

	@Override
	public MoreGamesListViewItemData getItem(int position) {
		// The lookup takes two steps. For example, position 2 with listType [5, 7, 9] returns
		// listData.get(9).
		return listData.get(listType.get(position));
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
		MoreGamesListViewItemData item = getItem(position);
		((TextView) row.findViewById(Resource.R("R.id.hub_game_name"))).setText(item.gameName);
		((TextView) row.findViewById(Resource.R("R.id.hub_game_publisher"))).setText(item.publisher);
		ImageView icon = (ImageView) row.findViewById(Resource.R("R.id.hub_game_icon"));
		// The tag is set to the URL before binding, so a recycled row always carries the URL of
		// the item it now shows.
		icon.setTag(item.imageUrl);
		imageLoader.bindImage(item.imageUrl, activity, icon);
		return row;
	}

	/**
	 * Releases the image loader. Call it when the screen no longer needs the list.
	 */
	void destory() {
		imageLoader.destroy();
	}
}
