/*
 * Shows the friend list that the current user's friends manager returns from getFriendsOfOther,
 * with a "more data" footer below it. Unlike the profile screens, it needs no intent extras: the
 * adapter is filled from that manager in onCreate before it is attached. Item-click and scroll
 * listeners get this activity, as do the load and refresh runnables made in the constructor. Each
 * resume runs OtherFriendsResumeTask. onDestroy detaches the list and releases the adapter.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityFriendsOtherOfMine extends Activity {
	FriendListViewAdapter friendsAdapter;
	
	private ListView friendsListView;
	ViewChanger moreDataFooter;

	/**
	 * Starts at 10 and is not final, so same-package helpers holding this activity can change it.
	 */
	int loadCount = 10;
	boolean loading = false;
	
	Runnable loadRunnable;
	Runnable refreshRunnable;
	
	public ActivityFriendsOtherOfMine() {
		super();
		
		// Created per instance with this activity, before any view exists; onDestroy nulls both.
		this.loadRunnable = new OtherFriendsLoadTask(this);
		this.refreshRunnable = new OtherFriendsRefreshTask(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false, so every result is forwarded to the superclass.
		boolean handled = false;
		
		if (!handled) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void onBackPressed(){
		finish();
	}
	public void onCreate(Bundle bundle) {
		onCreateActivityFriendsOtherOfMine(bundle);
	}
	protected void onCreateActivityFriendsOtherOfMine(Bundle bundle) {
		super.onCreate(bundle);
  		setContentView(Resource.R("R.layout.hub_activity_friends_other")); 			
		
		friendsListView = (ListView) findViewById(Resource.R("R.id.hub_friends_other_list"));
		// The layout's root must be a ViewChanger or the cast fails; it is inflated without a
		// parent.
		moreDataFooter = (ViewChanger) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);
		// The footer goes in before setAdapter, as ListView needs on older platform versions.
		friendsListView.addFooterView(moreDataFooter);
		friendsAdapter = new FriendListViewAdapter(this);
		// The adapter is seeded from the current user's friends manager before it is attached, so
		// the first layout already has data.
		friendsAdapter.set(CSHubInternal.getInstance().getCurrentUser().getFriendsManager().getFriendsOfOther());
		friendsListView.setAdapter(friendsAdapter);
		
		friendsListView.setOnItemClickListener(new OtherFriendsItemClickListener(this));
		friendsListView.setOnScrollListener(new OtherFriendsScrollListener(this));
	}
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		if (dialog != null) {
			return dialog;
		} else {
			return super.onCreateDialog(id);
		}
	}
	@Override
	public void onDestroy() {
		onDestroyActivityFriendsOtherOfMine();
	}
	protected void onDestroyActivityFriendsOtherOfMine() {
  		super.onDestroy();
  		
  		// Listeners and adapter come off the list before the fields are cleared and the adapter
  		// destroyed.
  		friendsListView.setOnItemClickListener(null);
  		friendsListView.setOnScrollListener(null);
  		friendsListView.setAdapter(null);
  		
  		friendsListView = null;
  		moreDataFooter = null;

  		friendsAdapter.destroy();
  		friendsAdapter = null;
  		
  		// Called after the adapter is detached, over the whole tree under the decor view.
  		Util.recursiveRecycle(getWindow().getDecorView());
  		
  		loadRunnable = null;
  		refreshRunnable = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Back is consumed once finish() is called; other keys reach the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		onResumeActivityFriendsOtherOfMine();
	}
	
	protected void onResumeActivityFriendsOtherOfMine() {
		super.onResume();
		
  		// Called on the UI thread, so OtherFriendsResumeTask runs immediately on each resume.
  		runOnUiThread(new OtherFriendsResumeTask(this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
}
