/*
 * Root container for the home tab. On creation its first child is ActivityLogin, keyed
 * "ActivityLogin" and tagged with "animation" set to "no", not ActivityHome. It logs each
 * lifecycle step under "hub". On destruction it removes all child activities and recycles the
 * window's view tree.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityGroupHome extends TabGroupActivity{

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityGroupHome(savedInstanceState);
	}
	/**
	 * The public onCreate forwards here, so creation can be extended by overriding this hook
	 * alone.
	 */
	protected void onCreateActivityGroupHome(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CSHubInternal.log("hub", "onCreate " + this.getClass().getSimpleName());
		
		Intent loginIntent = new Intent(this, ActivityLogin.class);
		loginIntent.putExtra("animation", "no");
		// ActivityHome pushes ActivityLogin with this same id "ActivityLogin" from its login
		// button and on a new intent.
		startChildActivity(ActivityLogin.class.getSimpleName(), loginIntent);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onDestroy() {
		onDestroyActivityGroupHome();
	}
	protected void onDestroyActivityGroupHome() {
		super.onDestroy();
		CSHubInternal.log("hub", "onDestroy " + this.getClass().getSimpleName());
		
		// Same teardown order as the other tab groups: child activities first, then the recycled
		// views.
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
		onPauseActivityGroupHome();
	}
	protected void onPauseActivityGroupHome() {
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
		onResumeActivityGroupHome();
	}
	protected void onResumeActivityGroupHome() {
		super.onResume();
		
		CSHubInternal.log("hub", "onResume " + this.getClass().getSimpleName());
	}
	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}
	@Override
	public void onStart() {
		onStartActivityGroupHome();
	}
	protected void onStartActivityGroupHome() {
		super.onStart();
		
		CSHubInternal.log("hub", "onStart " + this.getClass().getSimpleName());
	}
	@Override
	public void onStop() {
		onStopActivityGroupHome();
	}
	protected void onStopActivityGroupHome() {
		super.onStop();
		
		CSHubInternal.log("hub", "onStop " + this.getClass().getSimpleName());
	}
}
