/*
 * Screen inside a tab group that lets the signed-in user change gender. onCreate maps the cached
 * CurrentUser gender to a label and a one-letter code. clickEditGender opens a two-item choice
 * dialog handled by GenderDialogClickListener, and clickBtnSave sends genderCode through an
 * AsyncTaskForAccountEdit. That task validates the code and sends a type-10 modify request with
 * the fixed passkey "NOT". On server result "100" it stores the code in CurrentUser and returns to
 * ActivityMyInfo with refresh extras; failures become a toast.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAccount;
import com.daldavel.hub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAccountEditGender extends HubActivity {
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Package-private, so other classes in this package can read or set it directly.
	 */
	TextView genderField;
	
	/**
	 * Code sent on save, set to "U", "M" or "F" by onCreate; it stays null when the cached gender
	 * is none of those three.
	 */
	String genderCode;
	
	private AsyncTaskForAccountEdit accountEditTask = null;
	
	@Override
	public void clickNavigationBack(View view) {
		onBackPressed();
	}	
	
	public void clickBtnSave(View view) {
		// A tap while the task is RUNNING does nothing, and a finished task is replaced because an
		// AsyncTask can execute only once.
		if(accountEditTask == null || !accountEditTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			
			accountEditTask = new AsyncTaskForAccountEdit(view);
			
			// The single argument is read as aparams[0] in doInBackground.
			accountEditTask.execute(genderCode);
		}
	}
	
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String> {
		private ActivityAccountEditGender activity;
		private View view = null;
		
		public AsyncTaskForAccountEdit(View view) {
			activity = ActivityAccountEditGender.this;
			this.view = view;
		}
		
		@Override
		protected String doInBackground(String... aparams) {
			// Starts empty; a reply with neither a result key nor both errorcode and errormsg
			// leaves it empty, and that counts as failure.
			String resultCodeStr = new String();
			
			try {
				// The only local check; a failing code ends the request before any network call.
				String errorCodeGender = HubException.getErrorCodeWithGender(aparams[0]);
				if (!errorCodeGender.equals("00000")) {
					throw new HubException(errorCodeGender);
				}
				
				RosemaryWSAccount accountWS = new RosemaryWSAccount();
				CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
				// Fixed passkey string, so a gender change sends no password digest.
				String passkey = "NOT";
				// Integer.toString turns 0x0a into "10", the type that selects a gender change.
				int type = 0x0a;
				
				HashMap<String, String> result = accountWS.setAccountInfoModify(currentUser, Integer.toString(type), aparams[0], passkey);
				// A "result" entry wins; the fallback yields a string such as "E1 : timeout",
				// which cannot equal "100".
				if (result.containsKey("result")) {
					resultCodeStr = result.get("result");
				} else if (result.containsKey("errorcode") && result.containsKey("errormsg")) {
					resultCodeStr = result.get("errorcode") + " : " + result.get("errormsg");
				}
				
				if (!resultCodeStr.equals("100")) {
					// With a resultmsg, the element at index 1 of its list split on "|" is shown,
					// so "code|text" gives "text".
					if(result.containsKey("resultmsg")) {
						String error_msg = result.get("resultmsg");
						ArrayList<String> valueArray = Util.stringToArrayListByToken(error_msg, "|");		
						error_msg = valueArray.get(1);
						throw new HubException("99999", error_msg);
					} else {
						throw new HubException(resultCodeStr);
					}
				} else {
					// Only a "100" reply writes the code into the cached CurrentUser, keeping it
					// in step with the server.
					currentUser.gender = aparams[0];
				}
			} catch (HubException e) {
				// The exception's message is returned and shown as a toast by onPostExecute.
				resultCodeStr = e.getErrorMessage();
			}
			
			return resultCodeStr;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancelling skips onPostExecute, so the button view is re-enabled here too.
			view.setEnabled(true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Dismisses the dialog registered in onPreExecute before either branch runs.
			UIAssistance.dismissProgressDialog();
			
			if (result.equals("100")) {
				// On success the keyboard is hidden and ActivityMyInfo is started in the parent
				// tab group with refresh=true and target=gender.
				final View targetView = activity.getWindow().getDecorView();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(targetView.getApplicationWindowToken(), 0);
				
				TabGroupActivity activityGroup = (TabGroupActivity) activity.getParent();
				
				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "gender");
				
				activityGroup.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
				
			} else {
				// Any other result, including the local validation message, is shown as a toast on
				// the parent activity.
				UIAssistance.showToast(activity.getParent(), result);
			}
			
			view.setEnabled(true);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Indeterminate and not cancelable, shown on the parent activity's context while the
			// request runs.
			ProgressDialog progressDialog = ProgressDialog.show(
				activity.getParent(),
				"",
				activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")),
				true,
				false,
				null
			);
			
			UIAssistance.showProgressDialog(progressDialog);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	public void clickEditGender(View view) {
		// Labels are rebuilt on each click: position 0 is the man label and 1 the woman label, and
		// there is no entry for the unset state.
		final String[] gender = {
				getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_MAN")), 
				getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_WOMAN"))
		};

		// Both the adapter and the dialog use the parent activity as context.
		ArrayAdapter<String> genderListAdapter = new ArrayAdapter<String>(this.getParent(), android.R.layout.select_dialog_item, gender);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		// Passing -1 means no item starts checked, even when genderCode is already "M" or "F".
		builder.setSingleChoiceItems(genderListAdapter, -1, new GenderDialogClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
/**********************************************************************************************************************
*   Activity Lifecycle
**********************************************************************************************************************/
	@Override 
    public void onCreate(Bundle savedInstanceState) {
		// Each lifecycle callback forwards to a protected hook that calls super; a subclass
		// overriding a hook must make the super call itself.
		this.onCreateActivityAccountEditGender(savedInstanceState);
	}
	protected void onCreateActivityAccountEditGender(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setContentView(Resource.R("R.layout.hub_activity_account_edit_gender"));
        
        CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
        
        genderField = (TextView) findViewById(Resource.R("R.id.editText_Gender"));
        
        // Null and "U" both show the not-set label; for example, a cached "F" shows the woman
        // label and sets genderCode to "F".
        if (currentUser.gender == null || currentUser.gender.equals("U")) {
        	genderField.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_NOT")));
        	genderCode = "U";
        } else if (currentUser.gender.equals("M")) {
        	genderField.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_MAN")));
        	genderCode = "M";
        } else if (currentUser.gender.equals("F")) {
        	genderField.setText(getString(Resource.R("R.string.HUB_ACCOUNTEDIT_GENDER_TEXT_WOMAN")));
        	genderCode = "F";
        }
	}
	
	@Override
	public void onStart() {
		this.onStartActivityAccountEditGender();
	}
	protected void onStartActivityAccountEditGender() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		this.onResumeActivityAccountEditGender();
	}
	protected void onResumeActivityAccountEditGender() {
		super.onResume();	
	}

	@Override
	public void onPause() {
		this.onPauseActivityAccountEditGender();
	}
	protected void onPauseActivityAccountEditGender() {
		super.onPause();	
	}
	
	@Override
	public void onStop() {
		this.onStopActivityAccountEditGender();
	}
	protected void onStopActivityAccountEditGender() {
		super.onStop();	
	}
	
	@Override 
    public void onDestroy() {
		this.onDestroyActivityAccountEditGender();
	}
	protected void onDestroyActivityAccountEditGender() {
		super.onDestroy();	
	}

	@Override 
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override 
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override 
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// if the user press the system back key!
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}

		// Back is consumed (returns true) after onBackPressed handles it; other keys fall through
		// to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		if ( dialog != null ) {
			return dialog;
		} else {
			return super.onCreateDialog(id);
		}
	}
	
	// Activity On Back Pressed
	@Override
	public void onBackPressed()
	{
		TabGroupActivity activityGroup = ((TabGroupActivity)getParent());

		// Skipped while the tab group animates this activity; unlike the email and password
		// screens, no keyboard is hidden before switching.
		if (!activityGroup.isActivityAnimation(ActivityAccountEditGender.this)) {
			activityGroup = (TabGroupActivity) this.getParent();
			Intent intent = new Intent(getParent(), ActivityMyInfo.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activityGroup.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
		}
	}
	
	// Activity On Activity Result
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean isFinish = false;
		
		if (!isFinish) {
			super.onActivityResult(requestCode, resultCode, data);			
		}
	}
}
