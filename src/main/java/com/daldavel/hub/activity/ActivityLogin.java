/*
 * Shows the login screen inside a nested tab host and starts login, sign-up or password-recovery
 * flows from it. Login checks for empty fields, stores the password through HubConstant, then
 * hands the credentials to AsyncLogin with a LoginDelegate callback. On resume, the screen either
 * shows the login form (with the last used ID filled in) or, if a user is already logged in, posts
 * a runnable to move on. A new intent with "isLogout" set reports the logout callback and logs the
 * user out.
 */
package com.daldavel.hub.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.async.AsyncLogin;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.internal.UIAssistance;
import com.daldavel.hub.util.Util;

public class ActivityLogin extends HubActivity {

	/**
	 * Looked up in onCreate and set to null in onDestroy.
	 */
	TextView versionText;
	EditText idField;
	EditText passwordField;
	LinearLayout loginWindow;
	Button loginButton;

	@Override
	final void onHubActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// 회원가입을 눌럿을 때 호출됨
	public void clickBtnJoin(View view) {
		// The join page is started from the parent activity, not from this one.
		Dashboard.startJoinPage(this.getParent());
	}

	public void clickBtnLogin(View view) {
		// Disabled to block repeat taps; this method re-enables it only when input is empty.
		view.setEnabled(false);

		EditText idText = (EditText) this.findViewById(Resource.R("R.id.editText_id"));
		EditText passwordText = (EditText) this.findViewById(Resource.R("R.id.editText_pw"));

		String id = idText.getText().toString().trim();
		String password = passwordText.getText().toString().trim();

		// The check runs on trimmed text, so input of only spaces counts as empty.
		if (id.length() == 0 || password.length() == 0) {
			UIAssistance.showToast(this.getParent(), this.getString(Resource.R("R.string.HUB_ERRORMSG_LOGIN_CORRECTLY")));
			view.setEnabled(true);
			return;
		}

		ActivityLogin.this.runOnUiThread(new LoginStartRunnable(this));

		// The delegate receives both this activity and the pressed button.
		AsyncLogin asyncLogin = new AsyncLogin(
				this, // context
				new LoginDelegate(this, this, view) // callback
		);

		// The password is stored through HubConstant before the request is sent.
		HubConstant.setJoinTempPassword(password);
		CSHubInternal.log("mj", "setJoinTempPassword in ActivityLogin");
		
		asyncLogin.request(id, password);
	}

	public void clickForgetPassword(View view) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		String url = HubConstant.HubGetForgotURL();
		i.setData(Uri.parse(url));
		// The browser intent is started from the parent activity.
		this.getParent().startActivity(i);
	}

	@Override
	public void clickNavigationBack(View view) {
		this.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before closing. The grandparent activity must be a
			// TabController, or the cast throws.
			imm.hideSoftInputFromWindow(
					getWindow().getDecorView().getWindowToken(), 0);
			
			((TabController)getParent().getParent()).closeHub();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		onCreateActivityLogin(savedInstanceState);
	}

	public void onCreateActivityLogin(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Resource.R("R.layout.hub_activity_login"));

		idField = (EditText) findViewById(Resource.R("R.id.editText_id"));
		passwordField = (EditText) findViewById(Resource.R("R.id.editText_pw"));
		
		versionText = (TextView) findViewById(Resource.R("R.id.hub_version"));
		loginWindow = (LinearLayout) findViewById(Resource.R("R.id.hub_login_window"));
		loginButton = (Button) findViewById(Resource.R("R.id.hub_myinfo_login_btn"));

		// ID focus changes and the password field's editor action go to separate listeners created
		// with this activity.
		idField.setOnFocusChangeListener(new IdFocusListener(this));

		passwordField.setOnEditorActionListener(new PasswordActionListener(this));

		ActivityLogin.this.runOnUiThread(new LoginInitRunnable(this));
	}

	@Override
	public Dialog onCreateDialog(int id) {

		return super.onCreateDialog(id);
	}

	@Override
	public void onDestroy() {
		onDestroyActivityLogin();
	}

	protected void onDestroyActivityLogin() {
		// Views are dropped and recycled before super.onDestroy.
		idField = null;
		passwordField = null;
		versionText = null;
		loginWindow = null;

		Util.recursiveRecycle(getWindow().getDecorView());

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		// Missing extras fall back to false and -1, so ordinary new intents do nothing here.
		boolean isLogout = newIntent.getBooleanExtra("isLogout", false);
		int errorCode = newIntent.getIntExtra("errorCode", -1);

		if (isLogout) {
			CSHubInternal.log("mj", "HubCommandType_Logout");
			// The logout callback is posted with errorCode before the user is actually logged out.
			HubConstant.postHandlerForCallback(CSHubType.HubCommandType.HubCommandType_Logout, errorCode);
			CSHubInternal.getInstance().logoutUser();
		}
	}

	@Override
	public void onPause() {

		onPauseActivityLogin();
	}

	protected void onPauseActivityLogin() {
		super.onPause();
	}

	@Override
	public void onResume() {

		onResumeActivityLogin();
	}

	protected void onResumeActivityLogin() {
		super.onResume();
		// Focus goes to the ID field on every resume.
		idField.requestFocus();

		if (!CSHubInternal.getInstance().isUserLoggedIn()) {
			getWindow().getDecorView().post(new ShowLoginRunnable(this));
			// Pre-fills the ID field only when a last login ID was saved.
			String lastId =	LocalStorage.getDataValueWithKey(
							getApplication(), LocalStorage.KEY_LAST_LOGIN_ID);
			if (lastId != null) {
				ActivityLogin.this.runOnUiThread(new FillLastLoginIdRunnable(this, lastId));
			}
		} else { // 로그인이 이미 되어있을 경우
			// Posted with a 10 ms delay on the window's view.
			this.getWindow().getDecorView()
					.postDelayed(new StartMyInfoRunnable(this), 10);
		}
	}

	@Override
	public void onStart() {

		onStartActivityLogin();
	}

	protected void onStartActivityLogin() {
		super.onStart();
		// The returned login state is not used here.
		CSHubInternal.getInstance().isUserLoggedIn();
		
	}

	@Override
	public void onStop() {

		// Unlike the other lifecycle methods, this one calls super directly without a wrapper.
		super.onStop();
	}

}
