/*
 * Feeds the games screen's banner gallery from listData, one image per item, loaded through an
 * ImageLoader with a placeholder and rounded corners. It registers itself as the gallery's click
 * listener, so a tap opens the game description page inside the tab group with the game index and
 * mobile link. destory releases the image loader.
 */
package com.daldavel.hub.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.httpclient.ImageLoader;

import java.util.ArrayList;

/**
 * 추천 게임 배너 갤러리의 어댑터. 배너를 누르면 그 게임의 설명 화면을 연다
 */
final class MoreGamesGalleryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	ArrayList<MoreGamesListViewItemData> listData = new ArrayList<MoreGamesListViewItemData>();
	private ActivityGames activity;
	private ImageLoader imageLoader;

	MoreGamesGalleryAdapter(ActivityGames activity) {
		this.activity = activity;
		imageLoader = new ImageLoader(activity, Resource.R("R.drawable.state_games_gameicon_onload"), LocalStorage.IMAGE_CACHE_DIR, new RoundedCornerImageDelegate(activity));
		// activity.gallery must already exist when this adapter is built, because the constructor
		// sets the click listener on it.
		activity.gallery.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public MoreGamesListViewItemData getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A given convertView is reused. A new ImageView is built only when it is null, filling
		// the gallery's height, with its width following the image's aspect ratio.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setTag(getItem(position).imageUrl);
		imageLoader.bindImage(getItem(position).imageUrl, activity, imageView);
		return imageView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MoreGamesListViewItemData item = getItem(position);
		// The description page is started as a child of the parent activity, so the parent must be
		// a TabGroupActivity or the cast fails.
		Intent intent = new Intent(activity.getParent(), ActivityGamesDesc.class);
		intent.putExtra("gameindex", item.gameIndex);
		intent.putExtra("linkmobile", item.linkMobile);
		((TabGroupActivity) activity.getParent()).startChildActivity(ActivityGamesDesc.class.getSimpleName(), intent);
	}

	void destory() {
		imageLoader.destroy();
	}
}
