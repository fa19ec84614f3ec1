/*
 * Runs a sign-up screen where the user enters email, password and user name and picks an age radio
 * button. The confirm handler starts a background check task that validates each field locally,
 * then asks the remote auth service whether the email and user name are free. When both are free,
 * a confirmation dialog shows the entered name and email. A second task posts the join with an MD5
 * hash of the password, stores the login id and temporary join data, and opens the additional-info
 * screen, whose result for request code 0 becomes this activity's result. Both tasks report
 * through a four-slot string array whose first two slots hold a code and a message, with "00000"
 * in both meaning success.
 */
package com.daldavel.hub.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldavel.hub.api.CSHub;
import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.ui.ViewChanger;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.rosemary.RosemaryWSAuth;
import com.daldavel.hub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityJoin extends HubActivity {

	/**
	 * Request code used when starting ActivityJoinAdditional; onActivityResultActivityJoin matches
	 * it to finish this screen with the returned data.
	 */
	final static public int CODE_ADDITIONAL_JOIN_FINISHED		= 0;
	
	private EditText emailEditText;
	private EditText passwordEditText;
	EditText usernameEditText;

	private TextView policyText;
	RadioGroup ageRadioGroup;
	private RadioButton ageUnderButton;

	/**
	 * Availability check run off the UI thread; onPostExecute reads slot 0 as the code and slot 1
	 * as the message.
	 */
	public class AsyncTaskForCheckJoin extends AsyncTask<String, Integer, String[]> {
		
		ActivityJoin activity = null;

		View view = null;
		/**
		 * Kept so onPostExecute can put the user name (index 2) and email (index 0) into the
		 * confirmation dialog.
		 */
		String[] params = null; 
		
		public AsyncTaskForCheckJoin(View view) {
			activity = ActivityJoin.this;
			this.view = view;
		}
		
		@Override
		protected String[] doInBackground(String... arrayStr) {
			
			// Only slots 0 and 1 are ever written, and both become "00000" only after both remote
			// checks pass; any throw overwrites them with the exception's code and message.
			String[] resultArray = { "0",  "0",  "0",  "0" };
			params = arrayStr;
			
			String email = arrayStr[0];
			String password = arrayStr[1];
			String userName = arrayStr[2];
			String age = arrayStr[3];
			
			try {
				
				String resultCode = null;

				// email 체크
				resultCode = HubException.getErrorCodeWithEmail(email);
				
				// Each local check returns "00000" for a valid value, and the first failure
				// throws, so later fields are not checked.
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}
					
				// 비밀번호 체크
				resultCode = HubException.getErrorCodeWithPassword(password);
				
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}
					
				// user 이름 체크
				resultCode = HubException.getErrorCodeWithUsername(userName);
				
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}
					
				// age 체크
				resultCode = HubException.getErrorCodeWithAge(age);
				
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}
				
				// 계정 존재여부 체크
				HashMap<String, String> resultMap = new HashMap<String, String>();
				
				RosemaryWSAuth rosemary = new RosemaryWSAuth();
				
				// 이메일 체크
				resultMap = rosemary.getStatusExistEmail(email);
				
				// "100" means the email is free and the chain goes on to the user name. A
				// "resultmsg" is split on "|" and its second token is the message, e.g. "E|Email
				// taken" gives "Email taken", so it needs at least two tokens.
				if (resultMap.containsKey("result") && resultMap.get("result").equals("100")) {
					
					resultMap.clear();
				}
				else if (resultMap.containsKey("resultmsg")) {
					
					ArrayList<String> errorArray = Util.stringToArrayListByToken(resultMap.get("resultmsg"), "|");
					throw new HubException("99999", errorArray.get(1));
				}
				else if (resultMap.containsKey("result")) {
					
					throw new HubException(resultMap.get("result"));
				}
				else {
					
					// With neither key present the lookup finds nothing, so the message passed is
					// null.
					throw new HubException("99999", resultMap.get("result"));
				}
				
				// 유저명 체크
				resultMap = rosemary.getStatusExistNickName(userName);
				
				if (resultMap.containsKey("result") && resultMap.get("result").equals("100")) {

					// Setting both slots to "00000" is the signal onPostExecute tests for to open
					// the confirmation dialog.
					resultArray[0] = "00000";
					
					resultArray[1] = "00000";
				}
				else if (resultMap.containsKey("resultmsg")) {
					
					throw new HubException("99999", Util.stringToArrayListByToken(resultMap.get("resultmsg"), "|").get(1));
				}
				else if (resultMap.containsKey("result")) {
					
					throw new HubException(resultMap.get("result"));
				}
				else {
					
					throw new HubException("99999", resultMap.get("result"));
				}
				
			} catch (HubException e) {
				
				// The exception's code and message become the result pair, and onPostExecute shows
				// the message as a toast.
				resultArray[0] = e.getErrorCode();
				resultArray[1] = e.getErrorMessage();
			}
			
			return resultArray;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
			
			// AsyncTask calls onCancelled instead of onPostExecute after a cancel, so this is
			// where the button disabled in clickBtnJoinConfirm gets re-enabled on that path.
			view.setEnabled(true);
		}

		@Override
		protected void onPostExecute(final String[] resultArray) {

			super.onPostExecute(resultArray);
			
			// Closes the progress dialog opened in onPreExecute before the result is handled.
			UIAssistance.dismissProgressDialog();
			view.setEnabled(true);
			
			String resultCode = resultArray[0];
			String resultMessage = resultArray[1];
			
			// Only a code and a message that are both "00000" open the dialog; every other pair
			// shows its message as a toast.
			if (resultCode.equals("00000")) {
				
				if (resultMessage.equals("00000")) {
					
					final View dialogContentView =
							activity.getLayoutInflater().inflate(Resource.R("R.layout.hub_dialog_join_complete"), null);
					
					TextView  usernameTextView = (TextView)dialogContentView.findViewById(Resource.R("R.id.textView_policy_username"));
					
					TextView  emailTextView    = (TextView)dialogContentView.findViewById(Resource.R("R.id.textView_policy_email"));
					
					usernameTextView.setText(params[2]);
					
					emailTextView.setText(params[0]);
				
					// The negative button only dismisses; the positive button hands this task to
					// JoinConfirmListener.
					AlertDialog dialog =
							new AlertDialog.Builder(activity)
									.setTitle(activity.getString(Resource.R("R.string.HUB_JOIN_MODAL_CONFIRM_SUBJECT")))
		      				.setNegativeButton(activity.getString(Resource.R("R.string.HUB_JOIN_MODAL_CONFIRM_CANCEL")),
		      						new DialogDismissClickListener(activity))
		      				.setPositiveButton(activity.getString(Resource.R("R.string.HUB_JOIN_MODAL_CONFIRM_CONFIRM")),
		      						new JoinConfirmListener(this))
		      				.setView(dialogContentView)
		      			.show();
				}
				else {
					
					UIAssistance.showToast(activity.getApplicationContext(), resultMessage);
				}
			}
			else {
				
				UIAssistance.showToast(activity.getApplicationContext(), resultMessage);
			}
		}

		@Override
		protected void onPreExecute() {

			// The dialog is indeterminate and cancelable, with AsyncCheckJoinCancelListener given
			// this task as its cancel listener.
			UIAssistance.showProgressDialog(
					ProgressDialog.show(
							activity, "",
							activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")),
							true, true, new AsyncCheckJoinCancelListener(this)));
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}
	}
	
	public void clickBtnJoinConfirm(View v) {
		
		// Disabled to block repeat submits; the check task re-enables it in onPostExecute or
		// onCancelled.
		v.setEnabled(false);
		
		RadioButton radioButton = (RadioButton)this
				.findViewById(ageRadioGroup.getCheckedRadioButtonId());
		// "-1" stays when no button is checked, because getCheckedRadioButtonId then gives -1 and
		// findViewById finds no view.
		String age = "-1";

		if (radioButton != null) {
			
			// The age is the checked button's tag text; the branches below leave "0" and "1" as
			// they are, so any tag text is passed on unchanged.
			age = radioButton.getTag().toString();
			
			if (age.equals("0")) {
				
				age = "0";
			}
			else if (age.equals("1")) {
				
				age = "1";
			}
		}
		
		this.doJoinWithBasicInfo(
				v, emailEditText.getText().toString(),
				passwordEditText.getText().toString(),
				usernameEditText.getText().toString(),
				age);
	}

	@Override
	public void clickNavigationBack(View v) {

		this.onBackPressed();
	}
	
	public void clickPolicy(View v) {
		
		// Stays unclickable until the dialog is dismissed and ViewEnableOnDismissListener gets the
		// view, so a second policy dialog cannot open meanwhile.
		v.setClickable(false);

		ViewChanger viewChanger = (ViewChanger)getLayoutInflater().inflate(Resource.R("R.layout.hub_dialog_policy"), null);
		// Child 0 shows while the page loads; PolicyWebViewClient.onPageFinished switches the
		// WebView's ViewChanger parent to child 1.
		viewChanger.setDisplayedChild(0);

		WebView webView = (WebView)viewChanger.findViewById(Resource.R("R.id.hub_policy_webview"));
		webView.getSettings().setJavaScriptEnabled(false);
		webView.setWebViewClient(new PolicyWebViewClient());
		
		// The language comes from the main activity's locale, and an empty code falls back to
		// "en".
		String lang = CSHubInternal.getInstance().getMainActivity().getResources().getConfiguration().locale.getLanguage();
		if (lang.equals("")) {
			lang = "en";
		}
		webView.loadUrl("https://terms.example/viewterms.c2s?lang=" + lang);
		
		AlertDialog dialog =
				new AlertDialog.Builder(this)
      				.setTitle(getString(Resource.R("R.string.HUB_JOIN_MODAL_POLICY_SUBJECT")))
      				.setPositiveButton(
      						getString(Resource.R("R.string.HUB_JOIN_MODAL_POLICY_CLOSE")),
      						new DialogDismissClickListener(this))
      				.setView(viewChanger)
      			.show();
		
		dialog.setOnDismissListener(new ViewEnableOnDismissListener(this, v));
	}
	
	
	
	/**
	 * Keeps the policy page inside the dialog: shouldOverrideUrlLoading returns true so links are
	 * not followed, and load errors are only logged.
	 */
	private final class PolicyWebViewClient extends WebViewClient {

		@Override
		public final void onLoadResource(WebView view, String url) {} 

		@Override
		public final void onPageFinished(WebView view, String url) {
			CSHubInternal.log("hub", "PolicyWebViewClient onPageFinished");
			((ViewChanger)view.getParent()).setDisplayedChild(1);
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {

			CSHubInternal.log("hub", "PolicyWebViewClient onPageStarted");
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			CSHubInternal.log("hub", "PolicyWebViewClient onReceivedError with errorCode : " + errorCode);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {

			return true;
		}
	}
	
	/**
	 * doJoinWithBasicInfo replaces checkJoinTask on each confirm.
	 */
	AsyncTaskForCheckJoin checkJoinTask = null;
	AsyncTaskForJoin joinTask = null;
	
	/**
	 * Submits the join itself; the pair "00000"/"00000" opens the additional-info screen, and any
	 * other pair ends in a toast.
	 */
	public class AsyncTaskForJoin extends AsyncTask<String, Integer, String[]> {
		
		private ActivityJoin activity = null;

		private View view = null;
		private String[] params = null;
		
		public AsyncTaskForJoin(View view) {
			
			activity = ActivityJoin.this;
			this.view = view;
		}


		@Override
		protected String[] doInBackground(String... arrayStr) {
			
			// 기본 에러코드 , 시스템 에러 코드.
			String[] resultArray = { "0",  "0",  "0",  "0" };
			params = arrayStr;
			
			String email = arrayStr[0];// 현재값 0
			String password = arrayStr[1]; // 현재값 1
			String userName = arrayStr[2]; // 현재값 2
			String age = arrayStr[3]; // 현재값 3
			
			try {
				
				String resultCode = null;

				// email 체크
				resultCode = HubException.getErrorCodeWithEmail(email);
				
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}

				// 비밀번호 체크
				resultCode = HubException.getErrorCodeWithPassword(password);
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}

				// user 이름 체크
				resultCode = HubException.getErrorCodeWithUsername(userName);
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}
					
				// age 체크
				resultCode = HubException.getErrorCodeWithAge(age);
				if (!resultCode.equals("00000")) {
					
					throw new HubException(resultCode);
				}
				
				// 위 체크 모두 통과시 회원가입 실행 
				RosemaryWSAuth rosemary = new RosemaryWSAuth();
				

				// user 이름(nickname), 이메일, 패스워드, 나이(age) 전달
				// 패스워드는 MD5 해시로 전송
				// 하나라도 확인이 안되면 오류 메시지 전달
				HashMap resultMap = rosemary.setJoin(params[2], params[0], Util.getMD5Hash(params[1].getBytes()), params[3]);
				
				// Without a "result" key the message passed is null.
				if (!resultMap.containsKey("result")) {
					throw new HubException("99999", (String) resultMap.get("result"));
				} 
				else {
					
					// For "220" the first entries of the "errorcode" and "errormsg" lists are
					// used, with the message taken after "|" as in the check task.
					if (resultMap.get("result").equals("220")) {

						String errorCode = null;
						String errorMessage = null;
						
			    		
						// 이메일 및 유저명 체크
						ArrayList<String> errorCodeArray = (ArrayList<String>) resultMap.get("errorcode");
						ArrayList<String> errorMessageArray = (ArrayList<String>) resultMap.get("errormsg");

						errorCode = errorCodeArray.get(0);
						errorMessage = Util.stringToArrayListByToken(
								errorMessageArray.get(0),
								"|").get(1);

						throw new HubException(errorCode, errorMessage);
					}
					
					else if (resultMap.containsKey("result") && resultMap.containsKey("resultmsg")
							&& resultMap.get("result").equals("210")) {
						
						// "210" with a "resultmsg" is returned without throwing; its code is not
						// "00000", so onPostExecute toasts the message. "210" without "resultmsg"
						// falls through to the final throw.
						String errorCode = (String) resultMap.get("result");
						String errorMessage = Util.stringToArrayListByToken(
								(String) resultMap.get("resultmsg"),
								"|").get(1);
						resultArray[0] = errorCode;
						resultArray[1] = errorMessage;
					} 
										
					else if (resultMap.get("result").equals("110")) {
						// "110" keeps code "00000" but sets the message to "Server Error", so
						// onPostExecute toasts instead of moving on.
						resultArray[0] = "00000";
						resultArray[1] = "Server Error";
					} 
					else if (resultMap.get("result").equals("100")) {
						// "100" is the success branch; dropping the stored temporary user name
						// below means the next onCreate loads one through TempUsernameLoadTask.
						resultArray[0] = "00000";
						resultArray[1] = "00000";
						
						LocalStorage.removeDataValueWithKey(activity.getApplicationContext(),LocalStorage.KEY_JOIN_TMP_USERNAME);
						// The stored last login id is the user name here, while
						// CSHub.setLastLoginID below receives the email.
						LocalStorage.setDataValueWithKey(activity.getApplicationContext(),LocalStorage.KEY_LAST_LOGIN_ID, userName);
						
						// 임시 가입 정보 저장
						HubConstant.setJoinTempPassword(password);
						HubConstant.setJoinTempEmail(email);
						HubConstant.setJoinTempUsername(userName);
						
						// 인증이 성공적으로 되면 이벤트 전달 시작.
						HubConstant.postHandlerForEventCallback(CSHubType.HubEventType.HubEventType_LoginRegisterComplete);
						// Runs after the register-complete event is posted, still on the
						// background thread.
						CSHub.setLastLoginID(params[0]);

					}
					else {
						throw new HubException((String) resultMap.get("result"));
					}
					

				}
				
			} catch (HubException e) {
				
				resultArray[0] = e.getErrorCode();
				resultArray[1] = e.getErrorMessage();
			}
			
			return resultArray;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String[] resultArray) {

			super.onPostExecute(resultArray);
			
			UIAssistance.dismissProgressDialog();
			// The button re-enables on every result, so the user can retry after a toast.
			view.setEnabled(true);
			
			String resultCode = resultArray[0];
			String resultMessage = resultArray[1];
			
			if (resultCode.equals("00000")) {
				
				if (resultMessage.equals("00000")) {
					
					// 가입 성공 시 추가 정보 입력 화면으로 이동
					Intent intent = new Intent(activity, ActivityJoinAdditional.class);
					// Passes the whole params array (email, raw password, user name, age) under
					// "joinInfo", not the hashed password.
					intent.putExtra("joinInfo", params);
					
					activity.startActivityForResult(intent, CODE_ADDITIONAL_JOIN_FINISHED);
				}
				else {
					UIAssistance.showToast(activity.getApplicationContext(), resultMessage);
				}
			}
			else {
				
				UIAssistance.showToast(activity.getApplicationContext(), resultMessage);
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Not cancelable and no cancel listener, so the user cannot dismiss the dialog while
			// the join request runs.
			UIAssistance.showProgressDialog(
					ProgressDialog.show(
							activity, "",
							activity.getResources().getString(Resource.R("R.string.HUB_NETWORK_LOADING")),
							true, false, null));
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	public Boolean doJoinWithBasicInfo(View view, String email, String password, String userName, String age) {

		// A check still running is cancelled with interruption before the new one starts; its
		// onCancelled re-enables the view it was given.
		if (checkJoinTask != null && checkJoinTask.getStatus() == AsyncTask.Status.RUNNING) {

			checkJoinTask.cancel(true);
		}
		
		checkJoinTask = new AsyncTaskForCheckJoin(view);
		checkJoinTask.execute(email, password, userName, age);

		return null;
	}
	
	/**
	 * Left empty; the additional-info result is handled in onActivityResult instead.
	 */
	@Override
	final void onHubActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		onActivityResultActivityJoin(requestCode, resultCode, data);
	}

	/**
	 * For request code 0 the screen finishes with RESULT_OK and forwards the data whatever
	 * resultCode the additional screen returned; other codes are ignored.
	 */
	protected void onActivityResultActivityJoin(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		//회원가입 프로세스가 성공적으로 끝나면 계정정보를 담은 최종 인텐트를 반환
		switch(requestCode) {
		case CODE_ADDITIONAL_JOIN_FINISHED:
			
			setResult(RESULT_OK, data);
			finish();
			break;
		default :
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The cancel event is posted before the result is set and the activity finishes.
		HubConstant.postHandlerForEventCallback(CSHubType.HubEventType.HubEventType_LoginRegisterCancel);
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	/**
	 * Each lifecycle override delegates to an ...ActivityJoin method that calls the matching super
	 * method, so an override of those methods must still reach super.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		onCreateActivityJoin(savedInstanceState);
	}
	
	public void onCreateActivityJoin(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(Resource.R("R.layout.hub_activity_join"));

		// 약관 링크
		policyText = (TextView) findViewById(Resource.R("R.id.policyText"));
		// Adds the underline flag to the existing paint flags so the policy text looks like a
		// link.
		policyText.setPaintFlags(policyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		emailEditText = (EditText) findViewById(Resource.R("R.id.editText_email"));
		
		passwordEditText = (EditText) findViewById(Resource.R("R.id.editText_password"));
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
		usernameEditText = (EditText) findViewById(Resource.R("R.id.editText_username"));

		ageRadioGroup = (RadioGroup) findViewById(Resource.R("R.id.radioBtnGroup"));
		ageUnderButton = (RadioButton) findViewById(Resource.R("R.id.age_under"));
		ageUnderButton.setOnCheckedChangeListener(new PrivacyCheckListener(this));

		// A saved non-empty temporary name is applied through runOnUiThread, which runs at once
		// since onCreate is on the UI thread; otherwise TempUsernameLoadTask runs on a new thread.
		String savedTmpUserName = LocalStorage.getDataValueWithKey(getApplicationContext(), LocalStorage.KEY_JOIN_TMP_USERNAME);

		if (savedTmpUserName != null && savedTmpUserName.equals("") == false) {

			runOnUiThread(new JoinUsernameApplyTask(this, savedTmpUserName));
		}
		else {

			new Thread(new TempUsernameLoadTask(this)).start();
		}
		// The begin event is posted only after the views and the user name load are set up.
		HubConstant.postHandlerForEventCallback(CSHubType.HubEventType.HubEventType_LoginRegisterBegin);
	}

	@Override
	public Dialog onCreateDialog(int dialogId) {

		return super.onCreateDialog(dialogId);
	}
	
	@Override
	public void onDestroy() {

		onDestroyActivityJoin();
	}
	
	protected void onDestroyActivityJoin() {
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onBackPressed();
		}

		// The back key is consumed after onBackPressed runs; every other key goes to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {

		onPauseActivityJoin();
	}
	
	protected void onPauseActivityJoin() {

		super.onPause();
	}

	@Override
	public void onResume() {

		onResumeActivityJoin();
	}
	
	protected void onResumeActivityJoin() {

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
}
