/*
 * Screen inside a tab group that lets the signed-in user change the account password. Tapping save
 * passes the old, new and confirmation fields to an AsyncTaskForAccountEdit. That task validates
 * both passwords and the match off the UI thread, then sends MD5 digests of the new and old
 * passwords in a type-2 modify request. Unlike the email and gender screens, success writes
 * nothing back to CurrentUser; it only returns to ActivityMyInfo with refresh extras, and failures
 * become a toast.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAccountEditPassword extends HubActivity {
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * All three fields are bound and masked in onCreateActivityAccountEditPassword and read only
	 * when save is tapped.
	 */
	private TextView oldPasswordField;
	private TextView newPasswordField;
	private TextView confirmPasswordField;
	
	/**
	 * Most recent save task, null until the first save; used to ignore taps while a request is
	 * RUNNING.
	 */
	private AsyncTaskForAccountEdit accountEditTask = null;
		
	@Override
	public void clickNavigationBack(View view) {
		onBackPressed();
	}	
	
	public void clickBtnSave(View view) {
		// A finished task is replaced by a new instance because an AsyncTask can execute only
		// once.
		if(accountEditTask == null || !accountEditTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			String oldPassword = oldPasswordField.getText().toString();
			String newPassword = newPasswordField.getText().toString();
			String confirmPassword = confirmPasswordField.getText().toString();
			
			accountEditTask = new AsyncTaskForAccountEdit(view);
			
			// doInBackground reads index 0 as the old password, 1 as the new one and 2 as the
			// confirmation.
			accountEditTask.execute(oldPassword, newPassword, confirmPassword);
		}
	}
	
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String> {
		private ActivityAccountEditPassword activity;
		private View view = null;
		
		public AsyncTaskForAccountEdit(View view) {
			activity = ActivityAccountEditPassword.this;
			this.view = view;
		}
		
		@Override
		protected String doInBackground(String... aparams) {
			// Starts empty; a reply with neither a result key nor both errorcode and errormsg
			// leaves it empty, which counts as failure.
			String resultCodeStr = new String();
			
			try {
				// The old and new passwords pass the same rule in that order, and the first
				// failure stops the request before any network call.
				String errorCodeOldPassword = HubException.getErrorCodeWithPassword(aparams[0]);
				if (!errorCodeOldPassword.equals("00000")) {
					throw new HubException(errorCodeOldPassword);
				}
				
				String errorCodeNewPassword = HubException.getErrorCodeWithPassword(aparams[1]);
				if (!errorCodeNewPassword.equals("00000")) {
					throw new HubException(errorCodeNewPassword);
				}
			
				// The case-sensitive mismatch check uses a fixed English message, unlike the
				// localized one on the email screen.
				if (!aparams[1].equals(aparams[2])) {
					throw new HubException("99999", "Not equal new passwords");
				}
				
				RosemaryWSAccount accountWS = new RosemaryWSAccount();
				CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
				// Both digests are MD5 over the bytes in the platform default charset, so the
				// plain passwords are not sent.
				String passkey = Util.getMD5Hash(aparams[1].getBytes());
				String oldPasskey = Util.getMD5Hash(aparams[0].getBytes());
				// Type 2 selects a password change.
				int type = 0x02;
				
				// Argument roles differ from the email screen: the new passkey fills the value
				// slot and the old passkey fills the passkey slot.
				HashMap<String, String> result = accountWS.setAccountInfoModify(currentUser, Integer.toString(type), passkey, oldPasskey);
				// A "result" entry wins; the fallback gives a string such as "E1 : timeout", which
				// cannot equal "100".
				if (result.containsKey("result")) {
					resultCodeStr = result.get("result");
				} else if (result.containsKey("errorcode") && result.containsKey("errormsg")) {
					resultCodeStr = result.get("errorcode") + " : " + result.get("errormsg");
				}
				
				// On "100" nothing is cached locally; with a resultmsg, the element at index 1 of
				// its list split on "|" is shown, so "code|text" gives "text".
				if (!resultCodeStr.equals("100")) {
					if(result.containsKey("resultmsg")) {
						String error_msg = result.get("resultmsg");
						ArrayList<String> valueArray = Util.stringToArrayListByToken(error_msg, "|");		
						error_msg = valueArray.get(1);
						throw new HubException("99999", error_msg);
					} else {
						throw new HubException(resultCodeStr);
					}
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
				// tab group with refresh=true and target=password.
				final View targetView = activity.getWindow().getDecorView();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(targetView.getApplicationWindowToken(), 0);
				
				TabGroupActivity activityGroup = (TabGroupActivity) activity.getParent();
				
				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "password");
				
				activityGroup.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
				
			} else {
				// Any other result, including local validation messages, is shown as a toast on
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
			
			// Registering with UIAssistance lets onPostExecute dismiss the dialog without a stored
			// reference.
			UIAssistance.showProgressDialog(progressDialog);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
/**********************************************************************************************************************
*   Activity Lifecycle
**********************************************************************************************************************/
	@Override 
    public void onCreate(Bundle savedInstanceState) {
		// Each lifecycle callback forwards to a protected hook that calls super; a subclass
		// overriding a hook must make the super call itself.
		this.onCreateActivityAccountEditPassword(savedInstanceState);
	}
	protected void onCreateActivityAccountEditPassword(Bundle savedInstanceState) {
		// super.onCreate must run before setContentView and the findViewById lookups.
		super.onCreate(savedInstanceState);
        
        setContentView(Resource.R("R.layout.hub_activity_account_edit_password"));
        
        CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
        
        oldPasswordField = (TextView) findViewById(Resource.R("R.id.editText_before_password"));
        newPasswordField = (TextView) findViewById(Resource.R("R.id.editText_after_password"));
        confirmPasswordField = (TextView) findViewById(Resource.R("R.id.editText_after_password_confirm"));
        
        // Each field gets its own transformation instance so all three display masked.
        oldPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
	}
	
	@Override
	public void onStart() {
		this.onStartActivityAccountEditPassword();
	}
	protected void onStartActivityAccountEditPassword() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		this.onResumeActivityAccountEditPassword();
	}
	protected void onResumeActivityAccountEditPassword() {
		super.onResume();	
	}

	@Override
	public void onPause() {
		this.onPauseActivityAccountEditPassword();
	}
	protected void onPauseActivityAccountEditPassword() {
		super.onPause();	
	}
	
	@Override
	public void onStop() {
		this.onStopActivityAccountEditPassword();
	}
	protected void onStopActivityAccountEditPassword() {
		super.onStop();	
	}
	
	@Override 
    public void onDestroy() {
		this.onDestroyActivityAccountEditPassword();
	}
	protected void onDestroyActivityAccountEditPassword() {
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

		// Skipped while the tab group animates this activity, so a back press during a transition
		// does nothing.
		if (!activityGroup.isActivityAnimation(ActivityAccountEditPassword.this)) {
			final View targetView = getWindow().getDecorView();
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Hides the keyboard first; this intent carries no refresh extras, unlike the success
			// path.
			imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
			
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
