/*
 * Shows only the current user's game friends in one list with a "more data" footer, loading them
 * from the FriendsManager when the activity is created. Scrolling, clicks, loading and resume
 * refreshes go to helper classes that each hold this activity, as loadTask and refreshTask do.
 * onCreate, onResume and onDestroy each pass their work to a protected method, and Back simply
 * finishes.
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
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityFriendsGameOfMine extends Activity {
	 private ListView gameListView;
	 ViewChanger footerView;
	 private TextView titleView;
	 
	 FriendListViewAdapter gameAdapter;
	 
	 int maxItems = 10;
	 boolean loading = false;
	 
	 /**
	  * Both tasks are built during field initialisation and keep this activity.
	  */
	 Runnable loadTask = new GamesOfMineLoadTask(this);
	 Runnable refreshTask = new GamesOfMineRefreshTask(this);
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		  onCreateActivityFriendsGameOfMine(savedInstanceState);
	 }
	
	 protected void onCreateActivityFriendsGameOfMine(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(Resource.R("R.layout.hub_activity_friends_game"));

		  titleView = (TextView) this.findViewById(Resource.R("R.id.navigationTitle"));
		  // Uses the same title format and argument as the game page of the friends pager.
		  titleView.setText(getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_1"), getString(Resource.R("R.string.HUB_FRIENDS_STATUS_BAR_1_FOR_NULL"))));
		  
		  gameListView = (ListView) this.findViewById(Resource.R("R.id.hub_friends_game_list"));
		  
		  footerView = (ViewChanger) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Resource.R("R.layout.hub_item_list_more_data"), null, false);
		  
		  // The footer goes on before setAdapter, as older Android versions require of ListView.
		  gameListView.addFooterView(footerView);
		 
		  gameAdapter = new FriendListViewAdapter(this);
		  // Filled once at creation; later changes reach the screen through the resume notify task
		  // and the helper classes.
		  gameAdapter.set(CSHubInternal.getInstance().getCurrentUser().getFriendsManager().getFriendsOfGame());
		  
		  gameListView.setAdapter(gameAdapter);
		  gameListView.setOnItemClickListener(new GamesOfMineItemClickListener(this));
		  gameListView.setOnScrollListener(new GamesOfMineScrollListener(this));
	 }
	  
	 protected void onDestroyActivityFriendsGameOfMine() {
		 // super.onDestroy runs first; then the listeners and adapter are detached and the fields
		 // nulled, so the destroyed list and adapter are no longer held by this activity.
		 super.onDestroy();
  	  
  	     gameListView.setOnItemClickListener(null);
  	     gameListView.setOnScrollListener(null);
  	     gameListView.setAdapter(null);
  	     gameListView = null;
  	
  	     footerView = null;
  	     titleView = null;
  	
  	     gameAdapter.destroy();
  	     gameAdapter = null;
  	     // Walks the whole window view tree from the decor view through the Util helper.
  	     Util.recursiveRecycle(this.getWindow().getDecorView());
	 }
	 
	 protected void onResumeActivityFriendsGameOfMine() {
		 super.onResume();
	
		 // Notifies through a task, posted with runOnUiThread, each time the activity resumes.
		 runOnUiThread(new GamesOfMineNotifyTask(this));
	 }
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
	 }
	 
	 @Override
	 public void onPause() {
		super.onPause();
	 }
	 
	 @Override
	 public void onStart() {
		super.onStart();
	 }
	 
	 @Override
	 public Dialog onCreateDialog(int id) {
	      Dialog dialog = null;
	      if (dialog == null) {
	          dialog = super.onCreateDialog(id);
	      }
	      return dialog;
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back is consumed and finishes the activity; other keys go to the superclass.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	         onBackPressed();
	     }
	     
	     return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	 }
	 
	 @Override
 	 public void onBackPressed() {
		 finish();
 	 }
	 
	 @Override
	 public void onDestroy() {
		 onDestroyActivityFriendsGameOfMine();
	 }
	 
	 @Override
	 public void onResume() {
		 onResumeActivityFriendsGameOfMine();
	 }
	 
	 @Override
	 public void onStop() {
		 super.onStop();
	 }
}
