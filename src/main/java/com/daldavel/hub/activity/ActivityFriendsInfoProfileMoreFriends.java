/*
 * Shows a user's friends in a list, for the user passed in the launching intent's "user" extra,
 * with a "more data" footer under the list. onCreate reads the user and sets a title built from
 * the nickname. It then wires a ProfileFriendsListViewAdapter plus item-click and scroll
 * listeners, each handed this activity, as are the load and refresh runnables built in the
 * constructor. The loading flag, footer and runnables are package-visible, so those same-package
 * helpers can reach them. onDestroy unhooks the list and clears the references set up here.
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

public class ActivityFriendsInfoProfileMoreFriends extends Activity {
	ProfileFriendsListViewAdapter friendsAdapter;
	
	private ListView friendsListView;
	private TextView navigationTitle;
	private User user;
	
	ViewChanger moreDataFooter;
	
	Runnable loadRunnable;
	final public int numOfLoad = 10;
	String userId;
	boolean loading = false;
	
	public ActivityFriendsInfoProfileMoreFriends() {
		super();
		
		// Both runnables are built once per instance, before onCreate has found any views, and
		// onDestroy nulls them.
		this.loadRunnable = new FriendsMoreLoadTask(this);
		this.refreshRunnable = new FriendsMoreRefreshTask(this);
	}
	/**
	 * Declared after the constructor but with no initializer, so the constructor's assignment is
	 * not overwritten.
	 */
	Runnable refreshRunnable;
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handled never becomes true here, so every result goes straight to the superclass.
		boolean handled = false;
		
		if (!handled) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Back only finishes this activity; onKeyDown routes the hardware back key here as well.
	 */
	public void onBackPressed(){
		finish();
	}
	public void onCreate(Bundle bundle) {
		onCreateActivityFriendsInfoProfileMoreFriends(bundle);
	}
	@SuppressWarnings("deprecation")
	protected void onCreateActivityFriendsInfoProfileMoreFriends(Bundle bundle) {
		super.onCreate(bundle);
  		setContentView(Resource.R("R.layout.hub_activity_friends_info_profile_more_friends")); 			
		
		// The launching intent must carry a parcelable User under "user"; its uid becomes userId.
		user = getIntent().getParcelableExtra("user");
		userId = user.uid;
		
		// finish() does not end this method, so the setup below still runs when the uid is null.
		if (userId == null) {
			finish();
		}
		 		
		navigationTitle = (TextView) findViewById(Resource.R("R.id.navigationTitle"));
		// The string resource is a format whose argument is the user's nickname.
		navigationTitle.setText(getString(Resource.R("R.string.HUB_MYINFO_STATUS_BAR_3"), user.nickname));
		
		friendsListView = (ListView) findViewById(Resource.R("R.id.hub_lv_friends_list"));
		// Inflated with no parent, so the layout's root must be a ViewChanger or the cast throws
		// ClassCastException.
		moreDataFooter = (ViewChanger) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		friendsListView.addFooterView(moreDataFooter);
		friendsAdapter = new ProfileFriendsListViewAdapter(this);
		friendsListView.setAdapter(friendsAdapter);
		friendsListView.setOnItemClickListener(new FriendsMoreItemClickListener(this));
		friendsListView.setOnScrollListener(new FriendsMoreScrollListener(this));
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
		onDestroyActivityFriendsInfoProfileMoreFriends();
	}
	protected void onDestroyActivityFriendsInfoProfileMoreFriends() {
  		super.onDestroy();
  		
  		// Listeners and adapter are detached first, so the list stops calling back into them
  		// before the fields are cleared.
  		friendsListView.setOnItemClickListener(null);
  		friendsListView.setOnScrollListener(null);
  		friendsListView.setAdapter(null);
  		
  		friendsListView = null;
  		moreDataFooter = null;
  		navigationTitle = null;
  		userId = null;
  		
  		// destroy() runs after setAdapter(null), so the list no longer holds the adapter being
  		// released.
  		friendsAdapter.destroy();
  		friendsAdapter = null;

  		user = null;
  		
  		// Hands the whole view tree, from the decor view down, to Util.recursiveRecycle once the
  		// list has let go of its adapter.
  		Util.recursiveRecycle(getWindow().getDecorView());
  		
  		loadRunnable = null;
  		refreshRunnable = null;
  		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Back is consumed (returns true) after finishing; every other key falls through to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		onResumeActivityFriendsInfoProfileMoreFriends();
	}
	protected void onResumeActivityFriendsInfoProfileMoreFriends() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		onStopActivityFriendsInfoProfileMoreFriends();
	}
	protected void onStopActivityFriendsInfoProfileMoreFriends() {
		super.onStop();
	}
	
}
