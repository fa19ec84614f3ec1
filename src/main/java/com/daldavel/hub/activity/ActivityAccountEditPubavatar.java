/*
 * Sets up a screen whose content comes from two helpers: onCreate loads the layout, computes a
 * pixel item size, builds an ImageLoader and hands the activity to PubavatarUiRunnable, and every
 * onResume starts a thread running PubavatarPicker. Back finishes the activity directly instead of
 * routing through a TabGroupActivity, and onDestroy shuts the ImageLoader down.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.httpclient.ImageLoader;

import java.util.ArrayList;

public class ActivityAccountEditPubavatar extends HubActivity {
	LinearLayout contentLayout;
	ImageLoader imageLoader = null;
	ArrayList<GridView> gridViews = new ArrayList<GridView>();
	/**
	 * Item edge in pixels, set in onCreate; 0 until then.
	 */
	int itemSize = 0;
			
	/* Screen UI */
	
	@Override
	public void clickNavigationBack(View view) {
		onBackPressed();
	}

	/* ~Screen UI */

	/* Activity life cycle */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityAccountEditPubavatar(savedInstanceState);
	}
	protected void onCreateActivityAccountEditPubavatar(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Resource.R("R.layout.hub_activity_account_edit_pubavatar"));

		// Converts 93 dp to pixels for the current density and truncates; e.g. density 2.0 gives
		// 186 and density 1.5 gives 139.
		itemSize = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 93, getResources().getDisplayMetrics());
		
		contentLayout = (LinearLayout) findViewById(Resource.R("R.id.hub_contents"));
				
		// Built with a placeholder drawable, the image cache directory and a
		// RoundedCornerImageDelegate; onDestroy must call destroy on it.
		imageLoader = new ImageLoader(this, Resource.R("R.drawable.state_games_gameicon_onload"), LocalStorage.IMAGE_CACHE_DIR, new RoundedCornerImageDelegate(this));
		
		// onCreate already runs on the UI thread, so runOnUiThread runs the runnable at once,
		// before onCreate returns.
		runOnUiThread(new PubavatarUiRunnable(this));
	}

	@Override
	final void onHubActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isChildrenResult = false;
		if( !isChildrenResult ) super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		boolean isChildrenDialog = false;
		if( !isChildrenDialog ) return super.onCreateDialog(id);
		else return null;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		onResumeActivityAccountEditPubavatar();
	}
	protected void onResumeActivityAccountEditPubavatar() {
		super.onResume();

		// A new picker thread starts on every resume, so leaving and returning to the screen runs
		// it again; nothing here stops earlier threads.
		new Thread(new PubavatarPicker(ActivityAccountEditPubavatar.this)).start();
	}
	@Override
	public void onPause() {
		onPauseActivityAccountEditPubavatar();
	}
	protected void onPauseActivityAccountEditPubavatar() {
		super.onPause();
	}
	@Override
	public void onStop() {
		onStopActivityAccountEditPubavatar();
	}
	protected void onStopActivityAccountEditPubavatar() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		onDestroyActivityAccountEditPubavatar();
	}
	protected void onDestroyActivityAccountEditPubavatar() {
		// Released before super.onDestroy; imageLoader is non-null here because onCreate always
		// creates it.
		imageLoader.destroy();
		super.onDestroy();
	}
	/* ~Activity life cycle */
}
