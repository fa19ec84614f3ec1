/*
 * Lets the signed-in user change their birthday inside a tab group. onCreate splits the stored
 * yyyy-MM-dd string into year, month and day for the date picker and shows the string in
 * birthdayView. clickBtnSave hands the view's text to AsyncTaskForAccountEdit, which checks it
 * with HubException.getErrorCodeWithPhonenumber and sends it through
 * RosemaryWSAccount.setAccountInfoModify off the UI thread. The task writes the text back to the
 * shared CurrentUser only when the service answers "100". Both back navigation and a successful
 * save return to ActivityMyInfo through the parent TabGroupActivity; the save also adds refresh
 * extras.
 */
package com.daldavel.hub.activity;

import android.app.DatePickerDialog;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAccountEditBirthday extends HubActivity 
{
	/**
	 * Last save task started, kept so a second tap while it is running does not start another
	 * request.
	 */
	private AsyncTaskForAccountEdit accountEditTask = null;
	
	TextView birthdayView;
	
	/**
	 * Placeholders only; onCreate overwrites all three from CurrentUser.birthday before the picker
	 * can be opened.
	 */
	int year = 1970;
	int month = 1;
	int day = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.onCreateActivityAccountEditBirthday(savedInstanceState);
	}
	
	/**
	 * Does the real creation work so a subclass can override it; an override must still reach
	 * super.onCreate, because the platform requires that call.
	 */
	protected void onCreateActivityAccountEditBirthday(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Resource.R("R.layout.hub_activity_account_edit_birthday"));
		CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
		
		birthdayView = (TextView) findViewById(Resource.R("R.id.editText_Birthday"));

		// birthday is stored as yyyy-MM-dd
		String birthday = currentUser.birthday;
		// Fixed offsets into yyyy-MM-dd. For example, "1985-07-23" gives year 1985 from 0..4,
		// month 7 from 5..7 and day 23 from index 8 to the end. A string shorter than 8 characters
		// or with non-digits there throws here.
		year = Integer.parseInt(birthday.substring(0,4));
		month = Integer.parseInt(birthday.substring(5,7));
		day = Integer.parseInt(birthday.substring(8,birthday.length()));
		
		birthdayView.setText(birthday);
	}

	public void clickBtnSave(View v)
	{
		// A new task object is built for every save because an AsyncTask can be executed only
		// once. The status check lets a finished or cancelled task be replaced.
		if(accountEditTask == null || !accountEditTask.getStatus().equals(AsyncTask.Status.RUNNING))
		{
			// Saves whatever text the view currently shows, not the year, month and day fields.
			String birthday = birthdayView.getText().toString();
			accountEditTask = new AsyncTaskForAccountEdit(v);
			accountEditTask.execute(new String[]{birthday});
		}
	}
	
	public void clickEditBirthday(View v)
	{
		DatePickerListener datepicker = new DatePickerListener(this);
		// DatePickerDialog counts months from 0, so the stored 1-based month is lowered by one;
		// month 7 opens the picker on July as index 6. The dialog is attached to the parent
		// because this activity runs inside a tab group.
		new DatePickerDialog(getParent(), datepicker, year, month-1, day).show();
	}
	
	/**
	 * Declared final and empty, so this screen ignores the base class's activity-result hook and
	 * subclasses cannot change that.
	 */
	@Override
	final void handleActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void clickNavigationBack(View v)
	{ 
		onBackPressed();
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onBackPressed()
	{
		// Ignore the request while a child activity transition is running.
		if(((TabGroupActivity)getParent()).isActivityAnimation(this))
			return;
		
		TabGroupActivity parent = (TabGroupActivity)getParent();
		
		// SINGLE_TOP lets an existing ActivityMyInfo be reused. No refresh extras are added, so
		// leaving this way does not ask it to reload.
		Intent intent = new Intent(getParent(), ActivityMyInfo.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		parent.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackPressed();
		}
		// Back is always consumed, returning true without calling super, so the platform's default
		// finish never runs and navigation stays inside the tab group; other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String>
	{
		private ActivityAccountEditBirthday activity;
		
		private View view = null;
		public AsyncTaskForAccountEdit(View v)
		{
			activity = ActivityAccountEditBirthday.this;
			view = v;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = new String();

			try {

				// Any code other than "00000" aborts before the network call, and its message
				// becomes the task result.
				String errorcode = HubException.getErrorCodeWithPhonenumber(params[0]);
				
				if(!errorcode.equals("00000")){
					throw new HubException(errorcode);
				}

				RosemaryWSAccount accountWS = new RosemaryWSAccount();
				CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
				HashMap<String,String> accountResult = accountWS.setAccountInfoModify(currentUser, "4", params[0], "NOT");
				
				// The service reports through a string map: "result" holds the status, otherwise
				// "errorcode" and "errormsg" are joined as "code : message". If neither is
				// present, result stays empty and is treated as a failure.
				if(accountResult.containsKey("result"))
				{
					result = accountResult.get("result");
				}
				else if(accountResult.containsKey("errorcode") && accountResult.containsKey("errormsg"))
				{
					result = accountResult.get("errorcode") + " : " + accountResult.get("errormsg");
				}
				
				// When "resultmsg" exists, it is split on "|" and its second token is shown under
				// code "99999", so "x|Bad date" yields "Bad date"; otherwise the status itself
				// becomes the exception code.
				if(!result.equals("100"))
				{
					if(accountResult.containsKey("resultmsg"))
					{
						ArrayList<String> resultMsg = Util.stringToArrayListByToken(accountResult.get("resultmsg"), "|");
						throw new HubException("99999",resultMsg.get(1));
					}
					
					throw new HubException(result);
				}
				
				// The shared user is updated only after a "100" reply, so a failed save leaves the
				// cached birthday unchanged.
				currentUser.birthday = params[0];
				
			} catch (HubException e) {

				// Every failure becomes the exception's message string, so onPostExecute only has
				// to tell "100" apart from text to display.
				result = e.getErrorMessage();
			}
		
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			view.setEnabled(true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			UIAssistance.dismissProgressDialog();
			
			// Success hides the keyboard and returns to ActivityMyInfo with refresh=true and
			// target "birthday"; any other result is shown as a toast and the user stays here.
			if(result.equals("100"))
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
				
				TabGroupActivity parentActivity = (TabGroupActivity)activity.getParent();
				
				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "birthday");
				parentActivity.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
			}
			else 
			{
				UIAssistance.showToast(activity.getParent(), result);
			}
			view.setEnabled(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The save view stays disabled until onPostExecute or onCancelled enables it again.
			view.setEnabled(false);
			
			ProgressDialog dialog = ProgressDialog.show(activity.getParent(), "", activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null);
			UIAssistance.showProgressDialog(dialog);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}
}
