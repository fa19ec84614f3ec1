/*
 * Screen inside a tab group that lets the signed-in user view and change an auth setting held on
 * CurrentUser as "0", "1" or "2". onCreate shows the current value in a text field and a
 * ViewFlipper, and clickEditAuth offers the three choices in a dialog. clickBtnSave runs
 * AsyncTaskForAccountEdit, which sends currentAuth to the account web service and updates
 * CurrentUser only when the server answers "100". The task then moves the tab group to
 * ActivityMyInfo, or shows the error as a toast.
 */
package com.daldavel.hub.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAccount;
import com.daldavel.hub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAccountEditAuth extends HubActivity {

	TextView authText;
	ViewFlipper authFlipper;

	/**
	 * The value sent on save, "0", "1" or "2", set in onCreate from CurrentUser.auth; it stays
	 * null if auth holds any other value.
	 */
	String currentAuth;

	/**
	 * The last save task, kept so that clickBtnSave can skip a new save while one is still
	 * running.
	 */
	private AsyncTaskForAccountEdit editTask = null;


	/**
	 * Runs the save off the UI thread. params[0] is the auth value, and the String result is
	 * either "100" on success or a text to show the user.
	 */
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String> {
		private ActivityAccountEditAuth activity = null;
		private View saveView = null;
		
		public AsyncTaskForAccountEdit(View view) {
			super();
			this.activity = ActivityAccountEditAuth.this;
			this.saveView = view;
		}

		@Override
		protected String doInBackground(String... params) {
			CSHubInternal client = CSHubInternal.getInstance();
			String result = new String();

			try {
				RosemaryWSAccount wsAccount = new RosemaryWSAccount();
				CurrentUser currUser = client.getCurrentUser();
				HashMap<String, String> responseString = wsAccount.setAccountInfoModify(currUser, "9", params[0], "NOT");
				
				// result comes from the "result" key, or else from "errorcode : errormsg"; for
				// example, errorcode E1 and errormsg bad give "E1 : bad". With neither key
				// present, result stays empty.
				if(responseString.containsKey("result")) {
					result = responseString.get("result");
				}else if(responseString.containsKey("errorcode") && responseString.containsKey("errormsg"))
				{
					result = responseString.get("errorcode") + " : " + responseString.get("errormsg");
				}

				// Anything other than "100" is turned into a HubException, whose error message
				// becomes the returned result.
				if(!result.equals("100")) {
					if(responseString.containsKey("resultmsg"))
					{
						// resultmsg is split on "|" and its second token becomes the message; for
						// "E|Not allowed" that is "Not allowed".
						ArrayList<String> resultmsg = Util.stringToArrayListByToken(responseString.get("resultmsg"), "|");
						throw new HubException("99999" , resultmsg.get(1));
					}
					else
					{
						throw new HubException(result);
					}
				}
				
				// The local user is changed only after the server has accepted the value, so a
				// failed save leaves CurrentUser as it was.
				currUser.auth = params[0];
			} catch (HubException e) {
				result = e.getErrorMessage();
			}
			return result;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is attached to the parent tab group activity, and onPostExecute
			// dismisses it.
			UIAssistance.showProgressDialog(ProgressDialog.show(activity.getParent(), "", activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			UIAssistance.dismissProgressDialog();
			// On success the keyboard is hidden and the tab group switches to ActivityMyInfo with
			// the extras refresh true and target auth.
			if(result.equals("100")){
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
				
				TabGroupActivity parent = (TabGroupActivity) activity.getParent();
				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "auth");
				parent.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
			}else{
				UIAssistance.showToast(activity.getParent(), result);
			}
			
			// The triggering view is enabled again after both success and failure; onCancelled
			// does the same.
			saveView.setEnabled(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			saveView.setEnabled(true);
		}
	}


	protected void onCreateActivityAccountEditAuth(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Resource.R("R.layout.hub_activity_account_edit_auth"));

		CurrentUser currUser = CSHubInternal.getInstance().getCurrentUser();

		authText = (TextView)findViewById(Resource.R("R.id.editText_Auth"));

		authFlipper = (ViewFlipper)findViewById(Resource.R("R.id.hub_auth_desc"));
		authFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), Resource.R("R.anim.hub_status_left_in")));
		authFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), Resource.R("R.anim.hub_status_left_out")));

		// null and "0" both show the everyone text and flipper child 0, while "1" and "2" map to
		// children 1 and 2.
		if ( currUser.auth == null || currUser.auth.equals("0") ) {
			authText.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_EVERYONE")));
			authFlipper.setDisplayedChild(0);
			currentAuth = "0";
		} else if ( currUser.auth.equals("1") ) {
			authText.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_FRIENDONLY")));
			authFlipper.setDisplayedChild(1);
			currentAuth = "1";
		} else if ( currUser.auth.equals("2") ) {
			authText.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_NONE")));
			authFlipper.setDisplayedChild(2);
			currentAuth = "2";
		}
	}
	protected void onDestroyActivityAccountEditAuth() {
		super.onDestroy();
	}
	protected void onStartActivityAccountEditAuth() {
		super.onStart();
	}
	protected void onStopActivityAccountEditAuth() {
		super.onStop();
	}
	protected void onPauseActivityAccountEditAuth() {
		super.onPause();
	}
	protected void onResumeActivityAccountEditAuth() {
		super.onResume();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	/**
	 * The method is empty and final, so activity results routed through this hook are ignored here
	 * and subclasses cannot override it.
	 */
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * Each public lifecycle override calls its named helper, which calls the matching base method.
	 */
	@Override
	public void onPause() {
		onPauseActivityAccountEditAuth();
	}
	@Override
	public void onDestroy() {
		onDestroyActivityAccountEditAuth();
	}
	@Override
	public void onStart() {
		onStartActivityAccountEditAuth();
	}
	@Override
	public void onStop() {
		onStopActivityAccountEditAuth();
	}
	@Override
	public void onResume() {
		onResumeActivityAccountEditAuth();
	}
	@Override
	public Dialog onCreateDialog(int id) {
		boolean bDontCallBase = false;

		if(bDontCallBase == true) { return null; }

		return super.onCreateDialog(id);
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityAccountEditAuth(savedInstanceState);
	}

	/**
	 * The back key is always handled by onBackPressed and reported as consumed; other keys go to
	 * the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				break;
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	public void clickEditAuth(View v) {
		String editAuth[] = {
			this.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_EVERYONE")),
			this.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_FRIENDONLY")),
			this.getString(Resource.R("R.string.HUB_ACCOUNTEDIT_AUTH_TEXT_NONE"))
		};
		ArrayAdapter<String> items = new ArrayAdapter<String>(this.getParent(), android.R.layout.select_dialog_item, editAuth);

		AlertDialog.Builder builder = new AlertDialog.Builder( this.getParent() );
		// With -1, the list starts with no item selected; AuthChoiceListener receives this
		// activity to act on the choice.
		builder.setSingleChoiceItems(items, -1, new AuthChoiceListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void clickBtnSave(View v) {
		// A new task starts only when none exists or the last one is no longer RUNNING, so
		// repeated taps during a save are ignored.
		if(editTask == null || !editTask.getStatus().equals(AsyncTask.Status.RUNNING)){
			editTask = new AsyncTaskForAccountEdit(v);
			editTask.execute(this.currentAuth);
		}
	}

	@Override
	public void clickNavigationBack(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Navigation is skipped while the tab group reports an animation for this activity;
		// otherwise it goes to ActivityMyInfo without refresh extras.
		if(!((TabGroupActivity)getParent()).isActivityAnimation(this)) {
			TabGroupActivity parent = (TabGroupActivity) getParent();
			Intent intent = new Intent(getParent(), ActivityMyInfo.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			parent.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    boolean bDontCallBase = false;
	    // The flag is always false, so the base handler always runs.
	    if ( bDontCallBase == false) { super.onActivityResult(requestCode, resultCode, data); }
	}
}
