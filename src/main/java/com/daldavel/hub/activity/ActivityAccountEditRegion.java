/*
 * Lets the user pick a country and save it as the current user's region. onCreate seeds
 * countryCode and countryName from CurrentUser, shows the stored flag and name, and builds a
 * CountryFlagAdapter over country names sorted by name. clickEditRegion opens a list dialog on
 * that adapter, and clickBtnSave sends the current countryCode through an AsyncTaskForAccountEdit
 * that updates CurrentUser's code, name and flag bitmap on success. The reply handling follows the
 * same "100"-or-message flow as the phone screen, through the parent TabGroupActivity.
 */
package com.daldavel.hub.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAccount;
import com.daldavel.hub.util.Util;

import java.util.Arrays;
import java.util.HashMap;

public class ActivityAccountEditRegion extends HubActivity {
	ImageView flagImage;
	TextView regionText;
	/**
	 * Code that clickBtnSave sends; it starts as the user's stored code.
	 */
	String countryCode = "";
	String countryName = "";
	/**
	 * Receives the dialog's dismiss message; it is created at the end of onCreate, so
	 * clickEditRegion relies on onCreate having run.
	 */
	private Handler handler;
	CountryFlagAdapter flagAdapter;
	/**
	 * Last save task; lets clickBtnSave ignore taps while one is RUNNING.
	 */
	private AsyncTaskForAccountEdit accountEditTask = null;
		
	/* Screen UI */
	
	public class AsyncTaskForAccountEdit extends AsyncTask<String, Integer, String> {
		private ActivityAccountEditRegion activity= ActivityAccountEditRegion.this;
		private View button = null;

		public AsyncTaskForAccountEdit(View button) {
			super();
			this.button = button;
		}

		protected void onPreExecute() {
			super.onPreExecute();

			UIAssistance.showProgressDialog(ProgressDialog.show(activity.getParent(), "", activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")), true, false, null));
		}
		
		protected String doInBackground(String... params) {
			String result = new String();
			try {
				RosemaryWSAccount ws = new RosemaryWSAccount();
				CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
				// Same call as the phone screen but with "5" where that screen sends "7";
				// params[0] is the countryCode value passed by clickBtnSave.
				HashMap<String, String> info = ws.setAccountInfoModify(user, "5", params[0], "NOT");
				if (info.containsKey("result")) {
					result = info.get("result");
				} else if (info.containsKey("errorcode") && info.containsKey("errormsg")) {
					// errorcode and errormsg are joined as "code : msg" only when no "result" key
					// exists; with neither key, result stays empty and fails the check below.
					result = info.get("errorcode") + " : " + info.get("errormsg");
				}
				
				// "100" is the server's success code
				if (!result.equals("100")) {
					if (info.containsKey("resultmsg")) {
						// Uses the second "|"-separated part of resultmsg as the message, e.g.
						// "X|Unknown country" gives "Unknown country"; a single-part resultmsg has
						// no element 1.
						String message = Util.stringToArrayListByToken(info.get("resultmsg"), "|").get(1);
						throw new HubException("99999", message);
					}
					throw new HubException(result);
				} else {
					user.countryCode = params[0];
					// The name is looked up from the countryCode field, which held params[0] when
					// clickBtnSave started the task.
					user.countryName = CountryFlag.getInstance().getCountryNameWithCountry2Code(countryCode);
					// Code, name and flag bitmap on the shared CurrentUser are all written here on
					// the background thread, only after a "100" reply.
					user.bmp_flag = CountryFlag.getInstance().getDrawableWithCountry2Code(params[0]).getBitmap();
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

			// Success hides the keyboard and returns to ActivityMyInfo with refresh set and target
			// "region"; any other string is toasted.
			if (result.equals("100")) {
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
				
				TabGroupActivity parentActivity = ((TabGroupActivity)activity.getParent());
				Intent intent = new Intent(activity.getParent(), ActivityMyInfo.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("refresh", true);
				intent.putExtra("target", "region");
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
		// A finished AsyncTask cannot be executed again, so each save creates a new one; a RUNNING
		// task blocks new saves.
		if( accountEditTask==null || !accountEditTask.getStatus().equals(AsyncTask.Status.RUNNING) ) {			
			accountEditTask = new AsyncTaskForAccountEdit(view);
			accountEditTask.execute(countryCode);
		}
	}
	public void clickEditRegion(View view) {
		view.setEnabled(false);
		
		Context con = this.getParent();
		// Built on the parent's Context; the positive button is labelled "Cancel", and list taps
		// go to RegionSelectListener.
		AlertDialog dialog = new AlertDialog.Builder(con)
			.setTitle("Country")
			.setPositiveButton("Cancel", new EmptyClickListener(this))
			.setAdapter(flagAdapter, new RegionSelectListener(this))
			.show();
		// On dismissal, a message with what 0 is sent to handler.
		dialog.setDismissMessage(Message.obtain(handler, 0));
		ListView lv = dialog.getListView();
		// Scrolls the list toward the current countryName; the index must match positions in the
		// name-sorted array the adapter was built from.
		lv.setSelection(CountryFlag.getInstance().getIndexByCountryname(countryName));
		
		view.setEnabled(true);
	}
	
	@Override
	public void clickNavigationBack(View view) {
		onBackPressed();
	}

	/* ~Screen UI */

	/* Activity life cycle */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateActivityAccountEditRegion(savedInstanceState);
	}
	protected void onCreateActivityAccountEditRegion(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Resource.R("R.layout.hub_activity_account_edit_region"));
		
		CurrentUser user = CSHubInternal.getInstance().getCurrentUser();
		
		regionText = (TextView) findViewById(Resource.R("R.id.editText_region"));
		flagImage = (ImageView) findViewById(Resource.R("R.id.nationImage"));
		
		countryCode = user.countryCode;
		countryName = user.countryName;
				
		flagImage.setImageDrawable(new BitmapDrawable(user.bmp_flag));
		regionText.setText(user.countryName);
		
		// One row per country name, sorted by name, each using the hub_item_country_flag layout.
		flagAdapter = new CountryFlagAdapter(this, Resource.R("R.layout.hub_item_country_flag"),
				Arrays.asList(CountryFlag.getInstance().getArrayCountryname_SortedByCountryname()));
		
		handler = new RegionRecycleHandler(this);
	}
	
	@Override
	public void onBackPressed() {
		TabGroupActivity parentActivity = ((TabGroupActivity)getParent());
		// While the parent reports this activity as animating, back does nothing; otherwise it
		// hides the keyboard and returns to ActivityMyInfo without refresh extras.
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
		// Back returns true, so it is consumed here; other keys go to the default handler.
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
		if( !isChildrenResult ) super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		boolean isChildrenDialog = false;
		// isChildrenDialog is always false, so every dialog id is forwarded to super;
		// onActivityResult above uses the same pattern.
		if( !isChildrenDialog ) return super.onCreateDialog(id);
		else return null;
	}
	
	@Override
	public void onStart() {
		onStartActivityAccountEditRegion();
	}
	protected void onStartActivityAccountEditRegion() {
		super.onStart();
	}
	@Override
	public void onResume() {
		onResumeActivityAccountEditRegion();
	}
	protected void onResumeActivityAccountEditRegion() {
		super.onResume();
	}
	@Override
	public void onPause() {
		onPauseActivityAccountEditRegion();
	}
	protected void onPauseActivityAccountEditRegion() {
		super.onPause();
	}
	@Override
	public void onStop() {
		onStopActivityAccountEditRegion();
	}
	protected void onStopActivityAccountEditRegion() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		onDestroyActivityAccountEditRegion();
	}
	protected void onDestroyActivityAccountEditRegion() {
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
