/*
 * Screen inside a tab group that lets the signed-in user change the account email. Tapping save
 * copies the email, confirmation and password fields into an AsyncTaskForAccountEdit. That task
 * validates the fields off the UI thread and sends a type-1 modify request carrying the MD5 of the
 * password. On server code "100" it writes the new email into the shared CurrentUser. Both back
 * navigation and success return to ActivityMyInfo through the parent TabGroupActivity, and only
 * the success path adds refresh extras.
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

public class ActivityAccountEditEmail extends HubActivity {
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Bound in onCreateActivityAccountEditEmail and read only in clickBtnSave, so the layout must
	 * be set before the save button can fire.
	 */
	private TextView editEmailField;
	private TextView editConfirmEmailField;
	private TextView editPasswordField;
	
	/**
	 * Most recent save task, null until the first save; kept so clickBtnSave can ignore taps while
	 * a request is RUNNING.
	 */
	private AsyncTaskForAccountEdit accountEditTask = null;
		
	@Override
	public void clickNavigationBack(View view) {
		onBackPressed();
	}	
	
	public void clickBtnSave(View view) {
		// A tap while the task is RUNNING does nothing, and a finished task is replaced by a new
		// instance because an AsyncTask can execute only once.
		if(accountEditTask == null || !accountEditTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			String email = editEmailField.getText().toString();
			String confirm_email = editConfirmEmailField.getText().toString();
			String password = editPasswordField.getText().toString();
			
			accountEditTask = new AsyncTaskForAccountEdit(view);
			
			// Argument order matters: doInBackground reads index 0 as the email, 1 as the
			// confirmation and 2 as the password.
			accountEditTask.execute(email, confirm_email, password);
		}
	}
	
	/**
	 * Runs one email change: onPreExecute shows the progress dialog, doInBackground returns "100"
	 * or an error message, and onPostExecute turns that string into navigation or a toast.
	 */
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String> {
		private ActivityAccountEditEmail activity;
		private View view = null;
		
		public AsyncTaskForAccountEdit(View view) {
			activity = ActivityAccountEditEmail.this;
			this.view = view;
		}
		
		@Override
		protected String doInBackground(String... aparams) {
			// Starts empty; if the reply has neither a result key nor both errorcode and errormsg,
			// it stays empty and takes the failure branch below.
			String resultCodeStr = new String();
			
			try {
				// Checks run as email format, then email match, then password, and the first
				// failure stops the request before any network call.
				String errorCodeEmail = HubException.getErrorCodeWithEmail(aparams[0]);
				if (!errorCodeEmail.equals("00000")) {
					throw new HubException(errorCodeEmail);
				}
				
				if (!aparams[0].equals(aparams[1])) {
					throw new HubException("99999", getString(Resource.R("R.string.HUB_ERRORMSG_ACCOUNTEDIT_EMAIL_001")));
				}
				
				String errorCodePassword = HubException.getErrorCodeWithPassword(aparams[2]);
				if (!errorCodePassword.equals("00000")) {
					throw new HubException(errorCodePassword);
				}
				
				RosemaryWSAccount accountWS = new RosemaryWSAccount();
				CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
				// The server gets an MD5 digest of the password bytes in the platform default
				// charset rather than the typed text.
				String passkey = Util.getMD5Hash(aparams[2].getBytes());
				// Type 1 selects an email change; the gender screen sends 10 and the password
				// screen 2.
				int type = 0x01;
				
				HashMap<String, String> result = accountWS.setAccountInfoModify(currentUser, Integer.toString(type), aparams[0], passkey);
				// A "result" entry wins over errorcode/errormsg, and the fallback builds a string
				// such as "E1 : timeout", which cannot equal "100".
				if (result.containsKey("result")) {
					resultCodeStr = result.get("result");
				} else if (result.containsKey("errorcode") && result.containsKey("errormsg")) {
					resultCodeStr = result.get("errorcode") + " : " + result.get("errormsg");
				}
				
				// When resultmsg is present, the element at index 1 of its list split on "|"
				// becomes the message, so a reply shaped "code|text" shows "text".
				if (!resultCodeStr.equals("100")) {
					if(result.containsKey("resultmsg")) {
						String error_msg = result.get("resultmsg");
						ArrayList<String> valueArray = Util.stringToArrayListByToken(error_msg, "|");		
						error_msg = valueArray.get(1);
						throw new HubException("99999", error_msg);
					} else {
						throw new HubException(resultCodeStr);
					}
				} else {
					// Only a "100" reply updates the cached CurrentUser, so the in-memory user
					// matches the server after success.
					currentUser.email = aparams[0];
				}
			} catch (HubException e) {
				// The exception's message becomes the return value, which onPostExecute shows as a
				// toast.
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
				// tab group with refresh=true and target=email.
				final View targetView = activity.getWindow().getDecorView();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(targetView.getApplicationWindowToken(), 0);
				
				TabGroupActivity activityGroup = (TabGroupActivity) activity.getParent();
				
				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "email");
				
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
			
			// Shown on the parent activity's context, indeterminate and not cancelable, so the
			// user waits for the reply.
			ProgressDialog progressDialog = ProgressDialog.show(
				activity.getParent(),
				"",
				activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")),
				true,
				false,
				null
			);
			
			// Registering the dialog with UIAssistance lets onPostExecute dismiss it without
			// keeping a reference.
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
		// overriding a hook replaces that super call and must make it itself.
		this.onCreateActivityAccountEditEmail(savedInstanceState);
	}
	protected void onCreateActivityAccountEditEmail(Bundle savedInstanceState) {
		// super.onCreate must run before setContentView and findViewById.
		super.onCreate(savedInstanceState);
        
        setContentView(Resource.R("R.layout.hub_activity_account_edit_email"));
        
        CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
        
        editEmailField = (TextView) findViewById(Resource.R("R.id.editText_email"));
        editConfirmEmailField = (TextView) findViewById(Resource.R("R.id.editText_confirm_email"));
        
        editPasswordField = (TextView) findViewById(Resource.R("R.id.editText_password"));
        // Only the password field is masked; both email fields stay plain text.
        editPasswordField.setTransformationMethod(new PasswordTransformationMethod());
	}
	
	@Override
	public void onStart() {
		this.onStartActivityAccountEditEmail();
	}
	protected void onStartActivityAccountEditEmail() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		this.onResumeActivityAccountEditEmail();
	}
	protected void onResumeActivityAccountEditEmail() {
		super.onResume();	
	}

	@Override
	public void onPause() {
		this.onPauseActivityAccountEditEmail();
	}
	protected void onPauseActivityAccountEditEmail() {
		super.onPause();	
	}
	
	@Override
	public void onStop() {
		this.onStopActivityAccountEditEmail();
	}
	protected void onStopActivityAccountEditEmail() {
		super.onStop();	
	}
	
	@Override 
    public void onDestroy() {
		this.onDestroyActivityAccountEditEmail();
	}
	protected void onDestroyActivityAccountEditEmail() {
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

		// Back is consumed (returns true) because onBackPressed already handled navigation; other
		// keys fall through to super.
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

		// Skipped while the tab group is animating this activity, so a back press during a
		// transition does nothing.
		if (!activityGroup.isActivityAnimation(ActivityAccountEditEmail.this)) {
			final View targetView = getWindow().getDecorView();
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Hides the keyboard first; unlike the success path, the intent carries no refresh
			// extras.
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
