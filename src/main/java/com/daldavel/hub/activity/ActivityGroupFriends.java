/*
 * Root container for the friends tab. On creation it starts ActivityFriendsEx as its first child
 * through startChildActivity, keyed by that class's simple name and tagged with "animation" set to
 * "no". Each lifecycle step is logged under the "hub" tag with this class's simple name. On
 * destruction it removes all embedded child activities and then recycles the window's views.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityGroupFriends extends TabGroupActivity{

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityGroupFriends(savedInstanceState);
	}
	/**
	 * Each public lifecycle method forwards to a protected hook like this one, so a subclass can
	 * extend one step without overriding the entry point.
	 */
	protected void onCreateActivityGroupFriends(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CSHubInternal.log("hub", "onCreate " + this.getClass().getSimpleName());
		
		Intent friendsIntent = new Intent(this, ActivityFriendsEx.class);
		friendsIntent.putExtra("animation", "no");
		// The child id here is "ActivityFriendsEx".
		startChildActivity(ActivityFriendsEx.class.getSimpleName(), friendsIntent);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onDestroy() {
		onDestroyActivityGroupFriends();
	}
	protected void onDestroyActivityGroupFriends() {
		super.onDestroy();
		CSHubInternal.log("hub", "onDestroy " + this.getClass().getSimpleName());
		
		// Removing the children first destroys the activities held by the LocalActivityManager
		// before their views are recycled.
		this.getLocalActivityManager().removeAllActivities();
		Util.recursiveRecycle( this.getWindow().getDecorView() );
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CSHubInternal.log("hub", "onNewIntent " + this.getClass().getSimpleName());
	}
	@Override
	public void onPause() {
		onPauseActivityGroupFriends();
	}
	protected void onPauseActivityGroupFriends() {
		super.onPause();		
		CSHubInternal.log("hub", "onPause " + this.getClass().getSimpleName());
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		CSHubInternal.log("hub", "onRestart " + this.getClass().getSimpleName());
	}
	@Override
	public void onResume() {
		onResumeActivityGroupFriends();
	}
	protected void onResumeActivityGroupFriends() {
		super.onResume();
		
		CSHubInternal.log("hub", "onResume " + this.getClass().getSimpleName());
	}
	@Override
	public void onStart() {
		onStartActivityGroupFriends();
	}
	protected void onStartActivityGroupFriends() {
		super.onStart();		
		CSHubInternal.log("hub", "onStart " + this.getClass().getSimpleName());
	}
	@Override
	public void onStop() {
		onStopActivityGroupFriends();
	}
	protected void onStopActivityGroupFriends() {
		super.onStop();
		CSHubInternal.log("hub", "onStop " + this.getClass().getSimpleName());
	}
}
