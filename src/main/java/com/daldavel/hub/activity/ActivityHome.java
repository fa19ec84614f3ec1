/*
 * Home screen shown as a child of a TabGroupActivity, with join and login buttons that push
 * ActivityJoin or ActivityLogin into the parent group. On resume with a user logged in, it
 * schedules a login task 100 ms later. Without a login, while
 * HubConstant.isForwardingActivityLogin is set, it clears the flag and schedules a task that
 * starts login from the parent. A new intent with a logged-in user pushes ActivityLogin at once,
 * and back closes the whole hub.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;

public class ActivityHome extends HubActivity {

	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent intent) {}

	/**
	 * The View argument is not read; the method only pushes ActivityJoin into the parent group
	 * under the id "ActivityJoin".
	 */
	public void clickBtnJoin(View v){
		Intent childHomeIntent = new Intent(getParent(), ActivityJoin.class);
        ((TabGroupActivity)getParent()).startChildActivity(ActivityJoin.class.getSimpleName(), childHomeIntent);
	}
	public void clickBtnLogin(View v){
		Intent childHomeIntent = new Intent(getParent(), ActivityLogin.class);
        ((TabGroupActivity)getParent()).startChildActivity(ActivityLogin.class.getSimpleName(), childHomeIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResultActivityHome(requestCode, resultCode, data);
	}
	protected void onActivityResultActivityHome(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); }
		
	@Override
	public void onBackPressed() {
		((TabController)(getParent().getParent())).closeHub();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityHome(savedInstanceState);
	}
	protected void onCreateActivityHome(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(Resource.R("R.layout.hub_activity_home"));
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			this.onBackPressed();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A logged-in user arriving through a new intent goes straight to ActivityLogin, without
		// the delay used in onResume.
		if( CSHubInternal.getInstance().isUserLoggedIn() ){
			Intent loginIntent = new Intent(getParent(), ActivityLogin.class);
	        ((TabGroupActivity)getParent()).startChildActivity(ActivityLogin.class.getSimpleName(), loginIntent);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		onResumeActivityHome();
	}
	protected void onResumeActivityHome() {
		super.onResume();
		final TabGroupActivity parent = (TabGroupActivity)getParent();
		if( CSHubInternal.getInstance().isUserLoggedIn() ){			
			// postDelayed on the decor view runs the task on the UI thread about 100 ms later,
			// after onResume has returned.
			getWindow().getDecorView().postDelayed(new StartLoginActivityTask(this,parent), 100);
		}else if( HubConstant.isForwardingActivityLogin){
			// The flag is cleared before the task is posted, so each time it is set the forward
			// happens only once.
			HubConstant.isForwardingActivityLogin = false;
			getWindow().getDecorView().postDelayed(new StartLoginFromParentTask(this,parent), 100);
		}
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
