/*
 * Root container for the games tab, built like the other tab groups. On creation it starts
 * ActivityGames as its first child, keyed by its simple name "ActivityGames" and tagged with
 * "animation" set to "no". Every lifecycle step is logged under "hub". On destruction it removes
 * all child activities and then recycles the window's view tree.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityGroupGames extends TabGroupActivity{

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityGroupGames(savedInstanceState);
	}
	/**
	 * The public onCreate forwards here, so a subclass can extend creation by overriding this hook
	 * alone.
	 */
	protected void onCreateActivityGroupGames(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CSHubInternal.log("hub", "onCreate " + this.getClass().getSimpleName());
		
		Intent gameIntent = new Intent(this, ActivityGames.class);
		gameIntent.putExtra("animation", "no");
		// ActivityGamesDesc restarts this child with the same id "ActivityGames" and
		// FLAG_ACTIVITY_SINGLE_TOP when the user goes back.
		startChildActivity(ActivityGames.class.getSimpleName(), gameIntent);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onDestroy() {
		onDestroyActivityGroupGames();
	}
	protected void onDestroyActivityGroupGames() {
		super.onDestroy();
		CSHubInternal.log("hub", "onDestroy " + this.getClass().getSimpleName());
		
		// Children are removed before the views are recycled, so no child activity is left running
		// after the group.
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
		onPauseActivityGroupGames();
	}
	protected void onPauseActivityGroupGames() {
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
		onResumeActivityGroupGames();
	}
	protected void onResumeActivityGroupGames() {
		super.onResume();
		
		CSHubInternal.log("hub", "onResume " + this.getClass().getSimpleName());
	}
	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}
	@Override
	public void onStart() {
		onStartActivityGroupGames();
	}
	protected void onStartActivityGroupGames() {
		super.onStart();		
		CSHubInternal.log("hub", "onStart " + this.getClass().getSimpleName());
	}
	@Override
	public void onStop() {
		onStopActivityGroupGames();
	}
	protected void onStopActivityGroupGames() {
		super.onStop();
		CSHubInternal.log("hub", "onStop " + this.getClass().getSimpleName());
	}
}
