/*
 * Collects a new member's optional profile details (gender, country, birth date, phone number)
 * after the basic sign-up step, then sends them to the server. onCreate reads the earlier sign-up
 * values from the intent extra "joinInfo" and pre-fills the form from the device country and a
 * default birth date. The date picker and country list dialogs update the birth and country
 * fields. Save packs everything into an eight-string array for an AsyncTask that validates
 * locally, calls RosemaryWSAuth.setJoinAddInfo and, on result "100", returns the filled User to
 * the caller and finishes.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldavel.hub.api.resource.CountryFlag;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.resource.User;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAuth;
import com.daldavel.hub.util.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ActivityJoinAdditional extends HubActivity {
	/**
	 * Holds the most recently started task; each save replaces it with a new one.
	 */
	private AsyncTaskForJoinAddinfo joinTask = null;
	/**
	 * Read in onCreate: index 0 is the email, 1 the password, 2 the nickname, 3 a flag that picks
	 * the default birth date.
	 */
	private String[] joinInfo;

	private Handler handler;

	/**
	 * The birth month is kept 1-based (1 to 12). Calendar and DatePickerDialog count months from
	 * 0, so it is converted by one in both directions.
	 */
	int birthYear = 1970;
	int birthMonth = 1;
	int birthDay = 1;
	/**
	 * Two-letter upper-case device country code; it stays "" when the device lookup throws.
	 */
	String countryCode = "";
	String regionName = "";

	/**
	 * Created in onCreate with email and nickname, then completed by the background task and
	 * returned to the caller as the result extra "user".
	 */
	User user;
	
	CountryFlagAdapter countryAdapter;

	@Override
	final void onHubActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void chooseBirth(View view) {
		DatePickerDialog.OnDateSetListener birthDateSetListener = new BirthDateSetListener(this);
		   
		// Passing birthMonth - 1 converts to the picker's zero-based month.
		new DatePickerDialog(this, birthDateSetListener, birthYear, birthMonth - 1, birthDay).show();	    
	}

	public void chooseRegion(View view) {
		// The button is disabled while the dialog is built and re-enabled at the end. show() does
		// not block, so this only covers the setup itself.
		view.setEnabled(false);

		AlertDialog countryDialog = null;

		AlertDialog.Builder countryDialogBuilder = new AlertDialog.Builder(this)
				.setTitle("Country")
				.setPositiveButton("Cancel", new EmptyClickListener(this))
				.setAdapter(countryAdapter, new RegionSelectListener(this));
		countryDialog = countryDialogBuilder.show();
		// When the dialog is dismissed, a message with what = 0 is delivered to handler, which
		// must already exist from onCreate.
		countryDialog.setDismissMessage(Message.obtain(handler, 0));

		// Scrolls the list to the currently chosen country name.
		countryDialog.getListView().setSelection(
				CountryFlag.getInstance().getIndexByCountryname(regionName));

		view.setEnabled(true);
	}
	
	public void clickBtnCancel(View view) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		// Asks for confirmation before leaving: "No" just closes the dialog, and "Yes" is handled
		// by WarningYesListener.
		b.setTitle(
				this.getString(Resource.R("R.string.HUB_JOIN_ADDITIONAL_MODAL_WARNING_SUBJECT")))
				.setMessage(
						this.getString(Resource.R("R.string.HUB_JOIN_ADDITIONAL_MODAL_WARNING_CONTENTS")))
				.setNegativeButton(
						this.getString(Resource.R("R.string.HUB_JOIN_ADDITIONAL_MODAL_WARNING_NO")),
						new EmptyClickListener(this))
				.setPositiveButton(this.getString(Resource.R("R.string.HUB_JOIN_ADDITIONAL_MODAL_WARNING_YES")), new WarningYesListener(this));

		b.show();
	}

	public void clickBtnSave(View view) {
		RadioGroup radioGroupGender = (RadioGroup) findViewById(Resource.R("R.id.radioBtnGroup_gender"));
		// With no button checked, this is -1, findViewById returns null, and the gender falls
		// through to "U".
		int radioButtonId = radioGroupGender.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) findViewById(radioButtonId);

		String gender = "";
		if(radioButton != null){
			// The checked button's view tag supplies the gender string.
			gender = radioButton.getTag().toString();

			if (radioButton.equals("M"))
				gender = "M";
			else if (radioButton.equals("F"))
				gender = "F";
		}
		else
		{
			gender = "U";
		}
		
		String phone = ((EditText) findViewById(Resource.R("R.id.editText_phonenumber")))
				.getText().toString();

		// Zero-padded date, for example month 3 and day 7 become "03" and "07" after the
		// four-digit year.
		doJoinWithAdditionalInfo(view,
				gender, countryCode, String.format(Locale.US, "%4d-%02d-%02d", birthYear, birthMonth, birthDay),
				phone);
	}

	public Boolean doJoinWithAdditionalInfo(View view, String gender, String countryCode,
			String birthday, String phone) {

		joinTask = new AsyncTaskForJoinAddinfo(view);

		// Array order matters: doInBackground reads password at 1, nickname at 2, then gender,
		// country, birthday and phone at 4 to 7.
		String[] parameters = new String[] { joinInfo[0], joinInfo[1],
				joinInfo[2], joinInfo[3], gender, countryCode, birthday, phone };
		joinTask.execute(parameters);

		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden first so the confirmation dialog is not covered.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		clickBtnCancel(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		onCreateActivityJoinAdditional(savedInstanceState);
	}

	public void onCreateActivityJoinAdditional(Bundle savedInstanceState) {

		// super.onCreate must run before setContentView and every findViewById below.
		super.onCreate(savedInstanceState);

		setContentView(Resource.R("R.layout.hub_activity_join_additional"));

		Bundle b = getIntent().getExtras();
		// Requires a "joinInfo" array of at least four elements; otherwise the indexing below
		// throws.
		joinInfo = b.getStringArray("joinInfo");

		String email = joinInfo[0];
		String nickname = joinInfo[2];

		this.user = new User();
		this.user.email = email;
		this.user.nickname = nickname;
		
		// Flag "1" gives the fixed default birth date from the field initialisers; any other value
		// gives yesterday.
		if("1".equals(joinInfo[3])){
			this.birthYear = 1970;
			this.birthMonth = 1;
			this.birthDay = 1;
		}else{
			// default birth date is yesterday
			final Calendar birthDate = Calendar.getInstance();
			// Subtracting one day of milliseconds lets Calendar roll over month and year
			// boundaries, so the first of a month becomes the last day of the month before.
			birthDate.setTimeInMillis(birthDate.getTimeInMillis() - DateUtils.DAY_IN_MILLIS);
		    this.birthYear = birthDate.get(Calendar.YEAR);
		    this.birthMonth = birthDate.get(Calendar.MONTH) + 1;
		    this.birthDay = birthDate.get(Calendar.DAY_OF_MONTH);
		}

		// An IOException is swallowed, leaving countryCode at "".
		try {
			this.countryCode = Util.getDeviceCountryCode(this).toUpperCase();
		} catch (IOException e) {
		}

		BitmapDrawable countryFlag = CountryFlag.getInstance()
				.getDrawableWithCountry2Code(this.countryCode);
		
		// regionName is also used later to pre-select the row in the country dialog.
		this.regionName = CountryFlag.getInstance().getCountryNameWithCountry2Code(countryCode);

		ImageView nationImageView = (ImageView) findViewById(Resource.R("R.id.imageView_nationImage"));
		nationImageView.setImageDrawable(countryFlag);

		TextView nationEdit = (TextView) findViewById(Resource.R("R.id.editText_Region"));
		nationEdit.setText(regionName);

		EditText phoneNumberEdit = (EditText) findViewById(Resource.R("R.id.editText_phonenumber"));
		// The phone field starts with the country's calling code so the user only types the rest.
		phoneNumberEdit.setText(CountryFlag.getInstance()
				.getCountryCallingCodeWithCountry2Code(countryCode));
		
		TextView tx = (TextView) findViewById(Resource.R("R.id.editText_Birth"));
		// %2d pads with a space rather than a zero, so day 5 shows as " 5".
		String birthStr = String.format("%2d.%2d.%4d", birthDay, birthMonth, birthYear);
		tx.setText(birthStr);
		
		countryAdapter = new CountryFlagAdapter(this,
				Resource.R("R.layout.hub_item_country_flag"), Arrays.asList(CountryFlag
						.getInstance().getArrayCountryname_SortedByCountryname()));
		
        // Created last. chooseRegion relies on both this handler and countryAdapter, so it only
        // works after onCreate has finished.
        handler = new RegionRecycleHandler(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {

		onDestroyActivityJoinAdditional();
	}

	protected void onDestroyActivityJoinAdditional() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Returning true for BACK stops the framework from handling the key again after
		// onBackPressed has shown the dialog.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {

		onPauseActivityJoinAdditional();
	}

	protected void onPauseActivityJoinAdditional() {
		super.onPause();
	}

	@Override
	public void onResume() {

		onResumeActivityJoinAdditional();
	}

	protected void onResumeActivityJoinAdditional() {
		super.onResume();
	}

	@Override
	public void onStart() {

		onStartActivityJoinAdditional();
	}

	protected void onStartActivityJoinAdditional() {
		super.onStart();
	}

	@Override
	public void onStop() {

		onStopActivityJoinAdditional();
	}

	protected void onStopActivityJoinAdditional() {
		super.onStop();

		String email = joinInfo[0];
		String password = joinInfo[1];
		String nickname = joinInfo[2];

		// Every stop, including the one after a successful finish, starts a new thread that
		// receives the stored password, email and nickname.
		new Thread(new JoinInfoRunnable(this, password, email, nickname)).start();
	}

	public class AsyncTaskForJoinAddinfo extends
			AsyncTask<String, Integer, String[]> {

		private View view = null;
		private ActivityJoinAdditional activity;

		public AsyncTaskForJoinAddinfo(View view)

		{
			// Keeps the outer activity so background and UI callbacks can reach its user, strings
			// and result.
			activity = ActivityJoinAdditional.this;
			this.view = view;
		}

		@Override
		protected String[] doInBackground(String... params) {

			final int ERRORCODE_IDX = 0;
			final int ERRORMSG_IDX = 1;
			final String PUSHFLAG = "0";

			// Only slots 0 (error code) and 1 (message) are filled; "00000" in slot 0 means
			// success.
			String[] result = { "0", "0", "0", "0", "0", "0", "0", "0" };

			String password = params[1];
			String nickname = params[2];
			String gender = params[4];
			String countryCode = params[5];
			String birthday = params[6];
			String phonenumber = params[7];

			// The user fields are written before validation, so they stay set even when the
			// request later fails.
			activity.user.gender = params[4];
			activity.user.countryCode = params[5];
			activity.user.birthday = params[6];
			activity.user.phonenumber = params[7];

			try {
				// Gender and phone are checked locally first; any code other than "00000" aborts
				// before the network call.
				String errorCode = HubException.getErrorCodeWithGender(gender);
				if (!errorCode.equals("00000")) {
					throw new HubException(errorCode);
				}
				errorCode = HubException
						.getErrorCodeWithPhonenumber(phonenumber);
				if (!errorCode.equals("00000")) {
					throw new HubException(errorCode);
				}

				HashMap<String, String> jsonResult = new HashMap<String, String>();
				RosemaryWSAuth ra = new RosemaryWSAuth();
				// Sends the password through Util.getMD5Hash, with push flag "0".
				jsonResult = ra.setJoinAddInfo(nickname, Util.getMD5Hash(password.getBytes()), birthday,
						gender, phonenumber, countryCode, PUSHFLAG);

				// Result mapping: no "result" key gives "99999" with the unknown-error text, "210"
				// and "200" give the message "Error", "100" is success, and any other value
				// becomes its own error code.
				if (!jsonResult.containsKey("result")) {
					throw new HubException("99999", activity.getString(Resource.R("R.string.HUB_ERROR_UNKNOWN_ERROR")));
				}
				if (jsonResult.containsKey("result") && jsonResult.get("result").equals("210")) {
					throw new HubException("210", "Error");
				}
				if (jsonResult.get("result").equals("200")) {
					throw new HubException("200", "Error");
				}
				if (jsonResult.get("result").equals("100")) {
					result[ERRORCODE_IDX] = "00000";
					result[ERRORMSG_IDX] = "00000";
				} else {
					throw new HubException(jsonResult.get("result"));
				}

			} catch (HubException he) {
				// Every HubException, local or from the server, is turned into a returned code and
				// message instead of propagating.
				result[ERRORCODE_IDX] = he.getErrorCode();
				result[ERRORMSG_IDX] = he.getErrorMessage();

			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			view.setEnabled(true);
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);

			// Closes the dialog opened in onPreExecute and re-enables the Save button before
			// acting on the result.
			UIAssistance.dismissProgressDialog();
			view.setEnabled(true);

			String errorCode = result[0];
			String errorMessage = result[1];

			if (!errorCode.equals("00000")) {
				// On failure, the activity stays open and shows the message so the user can retry.
				UIAssistance.showToast(getApplicationContext(), errorMessage);

				return;
			} else {
				Intent i = new Intent(activity, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Sets the global HubConstant flag before the activity closes.
				HubConstant.isForwardingActivityLogin = true;
				
				Intent data = new Intent();
				// Hands the completed user back through setResult, then finishes this screen.
				data.putExtra("user", activity.user);
				activity.setResult(Activity.RESULT_OK, data);
		        activity.finish();
				
				return;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			String message = activity.getResources().getString(
					Resource.R("R.string.HUB_NETWORK_LOADING"));

			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			ProgressDialog progress = ProgressDialog.show(activity, "", message,
					true, false, null);
			UIAssistance.showProgressDialog(progress);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	
}
