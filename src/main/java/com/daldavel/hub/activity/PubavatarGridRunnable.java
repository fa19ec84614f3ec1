/*
 * Runs on the UI thread to fill one section of the avatar picker. It sets the section title and
 * adds the section's container to the activity's content layout. It then binds a grid adapter over
 * the given items and sets the grid height so every row shows.
 */
package com.daldavel.hub.activity;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class PubavatarGridRunnable implements Runnable {
    final PubavatarPicker holder;
    private final TextView titleView;
    private final String title;
    private final LinearLayout container;
    private final ArrayList items;
    private final GridView gridView;

    PubavatarGridRunnable(PubavatarPicker holder, TextView titleView, String title, LinearLayout container, ArrayList items, GridView gridView) {
        this.holder = holder;
        this.titleView = titleView;
        this.title = title;
        this.container = container;
        this.items = items;
        this.gridView = gridView;
    }

    @Override
    public final void run() {
        // The title view and the grid view belong to container, so the section is complete when it
        // is added.
        titleView.setText(title);
        holder.activity.contentLayout.addView(container);
        PubavatarGridViewAdapter pubavatarAdapter = new PubavatarGridViewAdapter(holder.activity, holder.activity.imageLoader);
        pubavatarAdapter.listData = items;
        gridView.setAdapter(pubavatarAdapter);
        // The click listener keeps this runnable to reach the activity through holder.
        gridView.setOnItemClickListener(new PubavatarItemClickListener(this));
        // number of grid rows, five items per row
        int itemCount = ( items.size() - 1) / 5 + 1;
        // A fixed pixel height per row, so the grid is laid out in full instead of scrolling on
        // its own.
        gridView.getLayoutParams().height = itemCount * holder.activity.itemSize;

    }
}
