/*
 * Supplies fixed-size image cells for a grid of avatar images. Each entry of listData is a key
 * that becomes the cell's tag and is handed, with the activity and the cell, to
 * ImageLoader.bindImage. Cell size and padding are turned from dp into pixels once, in the
 * constructor.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldavel.hub.httpclient.ImageLoader;

import java.util.ArrayList;

public class PubavatarGridViewAdapter extends BaseAdapter{
	
	/**
	 * Must be assigned before the grid first asks for its count, because getCount calls size() on
	 * it directly.
	 */
	public ArrayList<String> listData = null;
	private int padding;
	private int itemWidth;
	private int itemHeight;

	private ImageLoader imageLoader;
	private Activity activity;
	
	public PubavatarGridViewAdapter(Activity activity,ImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		// 8 dp of padding and a 70 by 70 dp cell are converted for the current screen density; at
		// density 2.0 that gives 16 px of padding and a 140 px square.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
		itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, activity.getResources().getDisplayMetrics());
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, activity.getResources().getDisplayMetrics());
	}

    @Override
    public int getCount() {
        return listData.size();
    }
 
    @Override
    public String getItem(int position) {
        return listData.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        // Only a newly built cell needs its size, crop mode and padding set; a recycled
        // convertView keeps them from when it was first built.
        if (convertView == null) {
            imageView = new ImageView(this.activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(padding, padding, padding, padding);
        } else {
        	imageView = (ImageView) convertView;
        }
        // The tag is rewritten on every bind, so a recycled cell always records the key it now
        // shows.
        imageView.setTag(getItem(position));
        imageLoader.bindImage(getItem(position), activity, imageView);
        return imageView;
    }
	
}
