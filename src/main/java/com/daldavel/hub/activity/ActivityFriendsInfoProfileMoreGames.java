/*
 * Lists the games tied to the user passed in the launching intent's "user" extra, with a "more
 * data" footer below the list. onCreate sets a fixed title and wires a ProfileGamesListViewAdapter
 * with item-click and scroll listeners. The load and refresh runnables are made in the constructor
 * and handed this activity, and so are the listeners. Each resume runs GamesMoreResumeTask.
 * onDestroy detaches the list's listeners and adapter before releasing them and nulling the
 * fields.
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
import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.util.Util;

public class ActivityFriendsInfoProfileMoreGames extends Activity {
	ProfileGamesListViewAdapter gamesAdapter;
	
	private ListView gamesListView;
	private TextView navigationTitle;
	private User user;
	
	ViewChanger moreDataFooter;
	
	Runnable loadRunnable;
	String userId;
	/**
	 * Package-visible, like the footer and runnables, so same-package helpers given this activity
	 * can read and set it.
	 */
	boolean loading = false;
	
	public ActivityFriendsInfoProfileMoreGames() {
		super();
		
		this.loadRunnable = new GamesMoreLoadTask(this);
		this.refreshRunnable = new GamesMoreRefreshTask(this);
	}
	
	/**
	 * No initializer, so the value assigned in the constructor above is kept.
	 */
	Runnable refreshRunnable;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		
		if (!handled) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void onBackPressed(){
		finish();
	}
	public void onCreate(Bundle bundle) {
		onCreateActivityFriendsInfoProfileMoreGames(bundle);
	}
	@SuppressWarnings("deprecation")
	protected void onCreateActivityFriendsInfoProfileMoreGames(Bundle bundle) {
		super.onCreate(bundle);
  		setContentView(Resource.R("R.layout.hub_activity_friends_info_profile_more_games")); 			
		
		// Requires a parcelable User under "user"; its uid is copied to userId.
		user = getIntent().getParcelableExtra("user");
		userId = user.uid;
		
		// finish() only schedules the close; the rest of onCreate still runs.
		if (userId == null) {
			finish();
		}
		 		
		navigationTitle = (TextView) findViewById(Resource.R("R.id.navigationTitle"));
		// Unlike the friends screen, this title string takes no format argument.
		navigationTitle.setText(getString(Resource.R("R.string.HUB_MYINFO_STATUS_BAR_2")));
		
		gamesListView = (ListView) findViewById(Resource.R("R.id.hub_lv_games_list"));
		// The inflated layout's root must be a ViewChanger for this cast to succeed; it gets no
		// parent view.
		moreDataFooter = (ViewChanger) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);
		// Added before setAdapter, the order older ListView versions require for footers.
		gamesListView.addFooterView(moreDataFooter);
		gamesAdapter = new ProfileGamesListViewAdapter(this);
		gamesListView.setAdapter(gamesAdapter);
		
		gamesListView.setOnItemClickListener(new GamesMoreItemClickListener(this));
		gamesListView.setOnScrollListener(new GamesMoreScrollListener(this));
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
		onDestroyActivityFriendsInfoProfileMoreGames();
	}
	protected void onDestroyActivityFriendsInfoProfileMoreGames() {
  		super.onDestroy();
  		
  		// Unhooks listeners and adapter before nulling fields, so the list cannot call into
  		// released objects.
  		gamesListView.setOnItemClickListener(null);
  		gamesListView.setOnScrollListener(null);
  		gamesListView.setAdapter(null);
  		
  		gamesListView = null;
  		moreDataFooter = null;
  		navigationTitle = null;
  		userId = null;
  		
  		gamesAdapter.destroy();
  		gamesAdapter = null;
  		
  		user = null;

  		// Runs last over the decor view's tree, after the adapter is detached and destroyed.
  		Util.recursiveRecycle(getWindow().getDecorView());
  		
  		loadRunnable = null;
  		refreshRunnable = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Returns true for back after finishing; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		onResumeActivityFriendsInfoProfileMoreGames();
	}
	protected void onResumeActivityFriendsInfoProfileMoreGames() {
		super.onResume();
		
  		// onResume runs on the UI thread, so runOnUiThread runs GamesMoreResumeTask at once, after
  		// super.onResume, on every resume.
  		runOnUiThread(new GamesMoreResumeTask(this));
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
