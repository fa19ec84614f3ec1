/*
 * Lets the user change the phone number stored on the shared CurrentUser. clickBtnSave starts an
 * AsyncTaskForAccountEdit with the field's text, and its background step checks the number
 * locally, sends it with setAccountInfoModify and reduces the reply to one string: "100" on
 * success, an error message otherwise. onPostExecute then either switches the hosting
 * TabGroupActivity back to ActivityMyInfo or toasts that string. Dialogs, toasts and navigation
 * all go through getParent(), so the activity must run inside a TabGroupActivity or the casts
 * fail.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAccount;
import com.daldavel.hub.util.Util;

import java.util.HashMap;

public class ActivityAccountEditPhone extends HubActivity {
	private TextView phoneText;
	private AsyncTaskForAccountEdit accountEditTask = null;
	
	/* Screen UI */
			
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String> {
		private ActivityAccountEditPhone activity= ActivityAccountEditPhone.this;
		private View button = null;

		public AsyncTaskForAccountEdit(View button) {
			super();
			this.button = button;
		}

		protected void onPreExecute() {
			super.onPreExecute();

			// Uses the parent activity as the Context; the dialog is indeterminate and not
			// cancelable, and UIAssistance holds it so onPostExecute can dismiss it.
			UIAssistance.showProgressDialog(ProgressDialog.show(activity.getParent(), "", activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
		}
		
		protected String doInBackground(String... params) {
			String result = new String();
			try {
				// Any code other than "00000" goes to the catch block and becomes the returned
				// message, so no request is sent.
				String checkResult = HubException.getErrorCodeWithPhonenumber(params[0]);
				if (!checkResult.equals("00000")) {
					throw new HubException(checkResult);
				}
				
				RosemaryWSAccount ws = new RosemaryWSAccount();
				CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
				// The region screen makes the same call with "5" in this position; the reply comes
				// back as a key/value map.
				HashMap<String, String> info = ws.setAccountInfoModify(user, "7", params[0], "NOT");
				// A "result" key wins; otherwise errorcode and errormsg are joined, e.g. "E12" and
				// "bad" give "E12 : bad"; with neither key, result stays empty and fails the check
				// below.
				if (info.containsKey("result")) {
					result = info.get("result");
				} else if (info.containsKey("errorcode") && info.containsKey("errormsg")) {
					result = info.get("errorcode") + " : " + info.get("errormsg");
				}
				
				// "100" is the server's success code
				if (!result.equals("100")) {
					if (info.containsKey("resultmsg")) {
						// Takes element 1 of the list built from resultmsg with token "|", so
						// resultmsg needs at least two parts; e.g. "X|Number in use" yields
						// "Number in use".
						String message = Util.stringToArrayListByToken(info.get("resultmsg"), "|").get(1);
						throw new HubException("99999", message);
					}
					throw new HubException(result);
				} else {
					// Updates the shared CurrentUser in place on the background thread, so later
					// reads of the current user see the new number without another request.
					user.phonenumber = params[0];
				}
					
			}catch (HubException he) {
				result = he.getErrorMessage();
			}
			return result;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			Context cont = activity.getParent();
			UIAssistance.dismissProgressDialog();

			// Only the exact string "100" counts as success; every other value, including an empty
			// string, is shown to the user.
			if (result.equals("100")) {
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
				
				TabGroupActivity parentActivity = ((TabGroupActivity)activity.getParent());
				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The refresh flag and target "phone" go only with a successful save;
				// onBackPressed opens ActivityMyInfo without them.
				intent.putExtra("refresh", true);
				intent.putExtra("target", "phone");
				parentActivity.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
			} else {
				UIAssistance.showToast(cont, result);
			}

			button.setEnabled(true);
		}

		protected void onCancelled() {
			super.onCancelled();

			button.setEnabled(true);
		}
	}
	public void clickBtnSave(View view) {
		// An AsyncTask can run only once, so each save builds a new task; the RUNNING check stops
		// overlapping requests from repeated taps.
		if( accountEditTask==null || !accountEditTask.getStatus().equals(AsyncTask.Status.RUNNING) ) {			
			String phonenum = phoneText.getText().toString();
			
			accountEditTask = new AsyncTaskForAccountEdit(view);
			accountEditTask.execute(phonenum);
		}
	}
	
	@Override
	public void clickNavigationBack(View view) {
		onBackPressed();
	}

	/* ~Screen UI */

	/* Activity life cycle */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityAccountEditPhone(savedInstanceState);
	}
	/**
	 * Holds the real onCreate work, with super.onCreate first; each lifecycle callback below
	 * forwards to a protected helper like this one that calls super.
	 */
	protected void onCreateActivityAccountEditPhone(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Resource.R("R.layout.hub_activity_account_edit_phone"));
		
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		
		phoneText = (TextView) findViewById(Resource.R("R.id.editText_phone"));
		
		// Pre-fills the field only when the user already has a number; otherwise the layout's
		// content stays.
		if (user.phonenumber != null) {
			phoneText.setText(user.phonenumber);
		}
	}
	
	@Override
	public void onBackPressed() {
		TabGroupActivity parentActivity = ((TabGroupActivity)getParent());
		// Does nothing while the parent reports this activity as animating; otherwise hides the
		// keyboard and returns to ActivityMyInfo.
		if( !parentActivity.isActivityAnimation(this) ) {
			InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
			
			Intent intent = new Intent(getParent(), ActivityMyInfo.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			parentActivity.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		}
		// Back returns true, so it is consumed after onBackPressed runs; other keys go to the
		// default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	final void onHubActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isChildrenResult = false;
		// isChildrenResult is always false, so every result is forwarded to super; onCreateDialog
		// below follows the same pattern.
		if( !isChildrenResult ) super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		boolean isChildrenDialog = false;
		if( !isChildrenDialog ) return super.onCreateDialog(id);
		else return null;

	}
	
	@Override
	public void onStart() {
		onStartActivityAccountEditPhone();
	}
	protected void onStartActivityAccountEditPhone() {
		super.onStart();
	}
	@Override
	public void onResume() {
		onResumeActivityAccountEditPhone();
	}
	protected void onResumeActivityAccountEditPhone() {
		super.onResume();
	}
	@Override
	public void onPause() {
		onPauseActivityAccountEditPhone();
	}
	protected void onPauseActivityAccountEditPhone() {
		super.onPause();
	}
	@Override
	public void onStop() {
		onStopActivityAccountEditPhone();
	}
	protected void onStopActivityAccountEditPhone() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		onDestroyActivityAccountEditPhone();
	}
	protected void onDestroyActivityAccountEditPhone() {
		super.onDestroy();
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

	/* ~Activity life cycle */
}
