/*
 * Lets the signed-in user edit a short comment, capped at 50 characters, and save it. onCreate
 * installs the length filter and a CommentTextWatcher that is given this activity, then loads the
 * current comment from CurrentUser. clickBtnSave sends the edited text through
 * AsyncTaskForAccountEdit, which calls RosemaryWSAccount.setAccountInfoModify off the UI thread
 * and stores the text in CurrentUser only on result "100". It then returns to ActivityMyInfo
 * through the parent TabGroupActivity, or shows the error as a toast. Each lifecycle callback
 * forwards to a protected hook that calls the superclass.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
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

public class ActivityAccountEditComment extends HubActivity
{
	/**
	 * Last save task started, kept so a second tap while it runs does not send a duplicate
	 * request.
	 */
	private AsyncTaskForAccountEdit accountEditTask = null;

	/**
	 * View that CommentTextWatcher can reach through the activity passed to it.
	 */
	TextView characterCountView;

	TextView commentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.onCreateActivityAccountEditComment(savedInstanceState);
	}

	/**
	 * Does the real creation work so a subclass can override it; an override must still reach
	 * super.onCreate, because the platform requires that call.
	 */
	protected void onCreateActivityAccountEditComment(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Resource.R("R.layout.hub_activity_account_edit_comment"));
		CSHubInternal.getInstance().getCurrentUser();

		commentView = (TextView) findViewById(Resource.R("R.id.editText_comment"));
		characterCountView = (TextView) findViewById(Resource.R("R.id.tv_character"));

		InputFilter[] FilterArray = new InputFilter[1];
		// TextView applies its filters to setText as well as to typing, so a stored comment longer
		// than 50 characters is shown, and later saved, cut to 50.
		FilterArray[0] = new InputFilter.LengthFilter(50);
   		commentView.setFilters(FilterArray);

   		// The watcher is attached before the text is loaded, so it is also notified when setText
   		// puts the stored comment in.
   		CommentTextWatcher watcher = new CommentTextWatcher(this);
   		commentView.addTextChangedListener(watcher);

   		String comment = CSHubInternal.getInstance().getCurrentUser().comment;

   		commentView.setText(comment);
	}

	public void clickBtnSave(View v)
	{
		// A new task object is built for every save because an AsyncTask can be executed only
		// once; the status check lets a finished or cancelled task be replaced.
		if(accountEditTask == null || !accountEditTask.getStatus().equals(AsyncTask.Status.RUNNING))
		{
			String comment = commentView.getText().toString();
			accountEditTask = new AsyncTaskForAccountEdit(v);
			accountEditTask.execute(new String[]{comment});
		}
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

		// The keyboard is usually open on this text-entry screen, so it is hidden before switching
		// to another child activity.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

		TabGroupActivity parent = (TabGroupActivity)getParent();

		// SINGLE_TOP lets an existing ActivityMyInfo be reused; no refresh extras are added, so
		// backing out does not ask it to reload.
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
		// Back is always consumed, returning true without calling super, so the default finish
		// never runs and navigation stays inside the tab group; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * The lifecycle overrides here only forward to protected hooks. A subclass overriding a hook
	 * must still call it through to super, or the platform raises an error for the missed
	 * superclass call.
	 */
	@Override
	public void onDestroy()
	{
		onDestroyActivityAccountEditComment();
	}

	protected void onDestroyActivityAccountEditComment()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		onPauseActivityAccountEditComment();
	}

	protected void onPauseActivityAccountEditComment()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		onResumeActivityAccountEditComment();
	}

	protected void onResumeActivityAccountEditComment()
	{
		super.onResume();
	}

	@Override
	public void onStart() {
		onStartActivityAccountEditComment();
	}

	protected void onStartActivityAccountEditComment() {
		super.onStart();
	}

	@Override
	public void onStop() {
		onStopActivityAccountEditComment();
	}

	protected void onStopActivityAccountEditComment()
	{
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String>
	{
		private ActivityAccountEditComment activity;

		private View view = null;
		public AsyncTaskForAccountEdit(View v)
		{
			activity = ActivityAccountEditComment.this;
			view = v;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = new String();

			try {

				RosemaryWSAccount accountWS = new RosemaryWSAccount();
				CurrentUser currentUser = CSHubInternal.getInstance().getCurrentUser();
				// The reply is a string map: "result" holds the status, otherwise "errorcode" and
				// "errormsg" are joined as "code : message". If neither is present, result stays
				// empty and is treated as a failure.
				HashMap<String,String> accountResult = accountWS.setAccountInfoModify(currentUser, "8", params[0], "NOT");

				if(accountResult.containsKey("result"))
				{
					result = accountResult.get("result");
				}
				else if(accountResult.containsKey("errorcode") && accountResult.containsKey("errormsg"))
				{
					result = accountResult.get("errorcode") + " : " + accountResult.get("errormsg");
				}

				// When "resultmsg" exists, it is split on "|" and its second token is shown under
				// code "99999", so "x|Too long" yields "Too long"; otherwise the status itself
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
				// cached comment unchanged.
				currentUser.comment = params[0];

			} catch (HubException e) {

				// Every failure becomes the exception's message string, which onPostExecute shows
				// as a toast.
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
			// target "comment"; any other result keeps the user here with the text still in the
			// field.
			if(result.equals("100"))
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);

				TabGroupActivity parentActivity = (TabGroupActivity)activity.getParent();

				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "comment");
				parentActivity.startChildActivity(ActivityMyInfo.class.getSimpleName(), intent);
			}
			else
			{
				UIAssistance.showToast(activity.getParent(), result);
			}
			// Runs on both outcomes, so the clicked view is enabled whenever the task finishes.
			view.setEnabled(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The loading dialog is attached to the parent tab-group activity and cannot be
			// cancelled by the user; onPostExecute dismisses it through UIAssistance.
			ProgressDialog dialog = ProgressDialog.show(activity.getParent(), "", activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null);
			UIAssistance.showProgressDialog(dialog);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}
}
