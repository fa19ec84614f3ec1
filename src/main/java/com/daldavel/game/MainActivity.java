/*
 * Hosts the game's GL surface and connects native game code to Android views, system services and
 * dialogs. onCreate builds the view tree, hands the surface view, renderer and system managers to
 * the wrapper helpers, and clears cached resource folders. The pause and resume handlers then stop
 * and restart rendering, sensors and media volume. Native code drives a pool of up to 32 floating
 * EditText fields through the Uic* methods: each checks its handle in g_checkflag, updates the
 * parallel g_* arrays on the calling thread and posts view changes through runOnUiThread. A
 * separate input bar returns one string through UserInputOver, and onCreateDialog chains the
 * license, storage and Wi-Fi dialogs that come before the resource download.
 */
package com.daldavel.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavel.hub.R;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.module.c2dm.C2DM;
import com.daldavel.wrapper.GyroManager;
import com.daldavel.wrapper.WrapperActivity;
import com.daldavel.wrapper.WrapperData;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperProtection;
import com.daldavel.wrapper.WrapperRenderer;
import com.daldavel.wrapper.WrapperUtility;
import com.daldavel.wrapper.module.Notice;
import com.daldavel.wrapper.module.SMSAgreement;
import com.flurry.android.FlurryAgent;

import billing.StoreBilling;

import java.io.File;

public class MainActivity extends WrapperActivity
{
	private static final float __APP_PACKAGE_SIZE = 1.91f;
	private static final float __APP_SND_SIZE = 1.24f;

	/**
	 * Assigned at the start of onCreate and used as the Context by almost every helper below, so
	 * none of them may run before onCreate.
	 */
	public static MainActivity mainactivity = null;
	public static boolean isKor = true;
	/**
	 * Obtained in onCreate and handed to wrapperJinterface, which does the actual connectivity
	 * queries.
	 */
	private ConnectivityManager connectivityManager = null;
	/**
	 * Returns true for every key, so a dialog that uses this listener consumes all key events,
	 * Back included, and can only be left through its buttons.
	 */
	private DialogInterface.OnKeyListener DialogKeyListener = new DialogInterface.OnKeyListener()
	{
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event)
		{
			return true;
		}
	};
	/**
	 * Shared by the decline, disagree and exit buttons of the download dialogs; finishing the
	 * activity leads to onDestroy, which ends the process.
	 */
	private DialogInterface.OnClickListener ClicktoFinish = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
			MainActivity.this.finish();
		}
	};
	
	/**
	 * Stays null unless set from outside; getMoreGamesURL then returns its built-in default.
	 */
	public static String moreGamesURL = null;
	/**
	 * When this is null, getCustomPackageName falls back to the real package name. The value also
	 * chooses the volume-handling branch and becomes HubConstant.APPID.
	 */
	public static String customPackageName = null; 
	/**
	 * Passed unchanged to FlurryAgent.onStartSession in onStart; nothing here fills it in.
	 */
	public static String flurryKey = null; 
	/**
	 * Read by getCustomPackageName and passed to C2DM and SMSAgreement in onCreate. It is a
	 * separate field from mainactivity, which onCreate assigns.
	 */
	public static MainActivity activity = null; 	

	// true로 변경하면 Push notification을 사용합니다. 패키지에 C2DM jar가 포함되어 있어야만 함
	public boolean enablePushNotification = true;
	// Push server를 Admin test서버와 연동하려면 true로 설정
	public boolean isUsingPushTestServer = false;
	// Notice server를 test서버와 연동하려면 true로 설정
	public boolean isUsingNoticeTestServer = false;
	// Hub server를 test서버와 연동하려면 true로 설정
	public boolean isUsingHubTestServer = false;
	// Policy agreement popup을 실행하려면 true로 설정
	public boolean willPopPolicyDialog = false;
	// SMS agreement popup을 실행하려면 true로 설정
	public boolean willPopSMSDialog = false;

	static {
		// Loads the native "game" library when the class is first loaded, before any instance
		// exists, so the wrapper's native calls are bound before onCreate runs.
		System.loadLibrary("game");
	}

	// 보안 모듈을 사용할 경우여기에 전처리 작업을 하면 된다 (객체생성 등)
	private void InitializeSecurityModule() {

	}

	// MainActivity에서만 사용되게 됨
	private int GetAvailableIndexOfEditText() {
		// Scans the 32 slots in order and returns the lowest one not in use. A handle freed by
		// UicDestroyTextInput can therefore be given out again to the next created field. When all
		// 32 slots are taken, the result is -1.
		for (int i = 0; i < MAX_TEXT_INPUT; i++) {
			if (g_checkflag[i] == false) // 안사용하는 즉 생성이되어 있지 않은 TextInput의
											// i에 해당하는 값을 반환!
				return i;
		}

		return -1;
	}

	/**
	 * Ends an input-bar session. Enter, the enter button and the OK path pass the typed text.
	 * Cancel and Back pass userInputStringOrigin. Either way native code always receives a string
	 * through WrapperJinterface.userInputString before callNativeDefaultUserInput is called.
	 */
	private void UserInputOver(EditText edit, String text) {
		// The field is cleared before native code is notified, so the bar never keeps the
		// submitted text; showInputControls refills it from the origin string the next time it
		// opens.
		edit.setText(null);

		WrapperJinterface.userInputString = text;
		this.wrapperJinterface.callNativeDefaultUserInput();
	}
	
	public static String getCustomPackageName(){
		if(customPackageName != null)
			return customPackageName;
		
		return activity.getPackageName(); 
	}
	
	public static String getFlurryKey(){
		return flurryKey;
	}
	
	public static String getMoreGamesURL() {
		if (moreGamesURL != null) {
			return moreGamesURL;
		} else {
			return "http://www.gamestudio.example/";
		}
	}

	/**
	 * Deletes depth-first: the children of a directory are removed before the directory itself,
	 * because File.delete cannot remove a non-empty directory. A path that does not exist is
	 * ignored, a null list() result skips the children, and the boolean results of delete are not
	 * checked.
	 */
	private void removeFileRecursive(String path) {
		File f = new File(path);
		if (f.exists()) {
			if (f.isDirectory()) {
				String[] dirList = f.list();

				if (dirList != null) {
					for (int i = 0; i < dirList.length; i++) {
						removeFileRecursive(new File(f, dirList[i]).getPath());
					}
				}
			}
			f.delete();
		}
	}

	/**
	 * The enter button submits whatever is typed in the bar. The cancel button resubmits the
	 * original string, so to native code a cancel looks like an unchanged answer.
	 */
	private void setButtonOnClickListener() {
		((Button) findViewById(R.id.enter))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EditText edit = (EditText) findViewById(R.id.userinput);
						UserInputOver(edit, edit.getText().toString());
					}
				});

		((Button) findViewById(R.id.cancel))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						EditText edit = (EditText) findViewById(R.id.userinput);

						UserInputOver(edit,
								WrapperJinterface.userInputStringOrigin);
					}
				});
	}

	/**
	 * Sizes a view as a percentage of the default display height. For example, a 480 px display at
	 * 12.5 percent gives 60.0 px, which rounds to 60, and 481 px gives 60.125, which also rounds
	 * to 60.
	 */
	private void setControlHeightbyPercent(View v, double percent) {
		Display display = getWindowManager().getDefaultDisplay();
		LayoutParams layoutparam = v.getLayoutParams();

		// Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
		// truncating them.
		layoutparam.height = (int) ((display.getHeight() * percent / 100) + .5);

		v.setLayoutParams(layoutparam);
	}

	/**
	 * Used by the text-input pool, where native code supplies exact pixel sizes, so no display
	 * scaling is applied.
	 */
	private void setControlHeightbyPixel(View v, int pixel) {
		LayoutParams layoutparam = v.getLayoutParams();

		layoutparam.height = pixel;

		v.setLayoutParams(layoutparam);
	}

	/**
	 * Sizes a view by percent of display width. For example, at 480 px wide, 64 percent gives
	 * 307.2 + 0.5 = 307.7, which becomes 307 px, and 32 percent gives 153.6 + 0.5, which becomes
	 * 154 px.
	 */
	private void setControlWidthbyPercent(View v, double percent) {
		Display display = getWindowManager().getDefaultDisplay();
		LayoutParams layoutparam = v.getLayoutParams();

		layoutparam.width = (int) ((display.getWidth() * percent / 100) + .5);

		v.setLayoutParams(layoutparam);
	}

	private void setControlWidthbyPixel(View v, int pixel) {
		LayoutParams layoutparam = v.getLayoutParams();

		layoutparam.width = pixel;

		v.setLayoutParams(layoutparam);
	}

	/**
	 * All three callbacks are empty, so typing in the input bar sends nothing to native code. The
	 * bar's text is only read when it is submitted or cancelled.
	 */
	private void setDefaultEditTextTextChangedListener(EditText edit) {
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
	}

	/**
	 * When the keyboard's Done action fires, the field gives up focus through the same path native
	 * code uses: the keyboard is hidden and focus moves to wrapperView. Returning false lets the
	 * default Done handling continue as well.
	 */
	private void setEditTextEditorActionListener(EditText edit, final int index) {

		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					UicSetTextInputProperty_FOCUS(index, false);

				}
				return false;
			}
		});

	}

	/**
	 * Keeps g_focusededitText pointing at the pool field that has focus, so onPause can hide the
	 * keyboard and onResume can show it again. Native code is told 0 on focus gain and 1 on focus
	 * loss, together with the callback id stored for that slot; text edits use code 2.
	 */
	private void setEditTextFocusChangedListener(EditText edit, final int index) {
		
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {

				if (hasFocus)
					g_focusededitText = (EditText) view;
				else
					g_focusededitText = null;

				wrapperJinterface.callNativeUserInput(g_userInputCB[index],
						index, hasFocus ? 0 : 1);
			}
		});
	}

	/**
	 * Only ACTION_DOWN events are handled, so each key press acts once. Enter submits and consumes
	 * the key. Back restores the origin string but still returns false, so default Back handling
	 * also runs.
	 */
	private void setEditTextOnKeyListener(final EditText edit) {
		edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (KeyEvent.KEYCODE_ENTER == keyCode) {
						EditText edit = (EditText) findViewById(R.id.userinput);
						UserInputOver(edit, edit.getText().toString());
						return true;
					} else if (KeyEvent.KEYCODE_BACK == keyCode) {
						EditText edit = (EditText) findViewById(R.id.userinput);
						UserInputOver(edit,
								WrapperJinterface.userInputStringOrigin);
					}
				}
				return false;
			}
		});
	}

	// 책임은 type이나 keyboard Flag에만 있음.
	private void setEditTextTextChangedListener(EditText edit,
			final int index) {

		// The watcher is stored per slot so that teardown can refer to the exact instance that was
		// attached.
		g_TextWatcher[index] = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
				// A setInputType call can fire onTextChanged without the user typing. The
				// keyboard-type and secure setters raise these flags so that one such callback is
				// swallowed instead of being reported as an edit. The keyboard-type setter lowers
				// its flag right after setInputType, which fires any such callback inside the call.
				// If both flags are set, the secure flag is cleared first.
				if (!g_justSecureChanged && !g_justkeyboardChanged) {
					
					// Caches the text in g_Text so the TEXT and TEXT_LENGTH getters can answer
					// from any thread without touching the view.
					g_Text[index] = g_editText[index].getText().toString();

					wrapperJinterface.callNativeUserInput(
							g_userInputCB[index], index, 2);
				} else {
					if (g_justSecureChanged)
						g_justSecureChanged = false;
					else if (g_justkeyboardChanged)
						g_justkeyboardChanged = false;
				}
			}

		};

		edit.addTextChangedListener(g_TextWatcher[index]);
	}

	/**
	 * Anchors the exit button at the top of the parent when the top skin band is GONE, and below
	 * the band otherwise. The result therefore depends on the band visibility that setSkinProperty
	 * sets.
	 */
	@Override
	public void InitializeExitButton() {
		Button exitBtn = (Button) findViewById(R.id.DView_Exit_Btn);
		RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) exitBtn.getLayoutParams();
		View view = mainactivity.findViewById(R.id.Skin_for_CENTER_TOP);

		if (view.getVisibility() == View.GONE) {
			layoutparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		else {
			layoutparam.addRule(RelativeLayout.BELOW, view.getId());
		}

		exitBtn.setLayoutParams(layoutparam);
	}

	/**
	 * Mirrors InitializeExitButton at the bottom: the progress panel sits on the parent's bottom
	 * edge, or just above a visible bottom skin band.
	 */
	@Override
	public void InitializeProgressStatus(String text) {
		// set to default status
		TextView t = (TextView) findViewById(R.id.progress_text);
		t.setText(text);
		// A step of 0 out of 1 resets the bar to 0 percent.
		ProgressBarStatus(0, 1);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ProgressStatus);
		RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		View view = mainactivity.findViewById(R.id.Skin_for_CENTER_BOTTOM);

		if (view.getVisibility() == View.GONE) {
			layoutparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		else {
			layoutparam.addRule(RelativeLayout.ABOVE, view.getId());
		}

		layout.setLayoutParams(layoutparam);

		return;
	}

	/**
	 * Each of the NetBill callbacks switches on its argument with only a default branch, so every
	 * status or size value leads to the same no-op.
	 */
	@Override
	public void NetBillClose(int status) {
		switch (status) {
		default:
			break;
		}
	}

	@Override
	public void NetBillConnect(int status) {
		switch (status) {
		default:
			break;
		}
	}

	@Override
	public void NetBillSocketClose(int status) {
		switch (status) {
		default:
			break;
		}
	}

	@Override
	public void NetBillSocketConnect(String sIP, int iPORT, boolean blocking, int status) {
		switch (status) {
		default:
			break;
		}
	}

	@Override
	public void NetBillSocketRead(byte[] data, int size, int expected_size) {
		switch (expected_size) {
		default:
			break;
		}
	}

	@Override
	public void NetBillSocketWrite(byte[] data, int size, int expected_size) {
		switch (expected_size) {
		default:
			break;
		}
	}

	/**
	 * Converts a step count to percent and truncates it. For example, step 3 of 8 gives 37.5,
	 * which becomes 37. With maxStep 0 the double division gives infinity or NaN, and the int cast
	 * turns these into Integer.MAX_VALUE or 0.
	 */
	@Override
	public void ProgressBarStatus(int nowStep, int maxStep) {
		ProgressBar bar = (ProgressBar) findViewById(R.id.progress_bar);

		bar.setProgress((int) (100.0 * nowStep / maxStep));
	}

	/**
	 * Reserves a slot and fills its cached state on the caller's thread, then returns the handle
	 * at once, before the views exist. Later setters post their view work to the same UI queue, so
	 * it runs after this creation runnable. If the call is made on the UI thread, the runnable
	 * runs immediately.
	 */
	@Override
	public int UicCreateTextInput(int x, int y, int width, int height,
			final int type, final int cb) {

		final int index = GetAvailableIndexOfEditText();
		if (index == -1)
			return -1;
		g_checkflag[index] = true;
		// 텍스트 초기화
		g_Text[index] = "";

		// The frame is stored as [x, y, width, height]; FRAME getters and setters use the same
		// layout.
		g_frameData[index] = new int[4];
		
		g_frameData[index][0] = x;
		g_frameData[index][1] = y;
		g_frameData[index][3] = height;
		g_frameData[index][2] = width;

		// 배경색 초기화
		g_BackColor[index] = 0xffffffff;

		// 글씨 색 초기화
		g_TextColor[index] = 0xff000000;

		// 키보드 타입 초기화 (DEFAULT)
		g_keyboardType[index] = 0;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {

				// Each field gets its own full-screen FrameLayout. FrameLayout places a child at
				// its top-left, so the layout's left and top padding moves the EditText to (x, y).
				g_frameLayout[index] = new FrameLayout(mainactivity);
				g_frameLayout[index]
						.setLayoutParams(new FrameLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));

				// editText 생성
				g_editText[index] = new EditText(mainactivity);
				g_frameLayout[index].addView(g_editText[index]);
				g_frameLayout[index].setPadding(g_frameData[index][0],
						g_frameData[index][1], 0, 0);
				
				// Removes the EditText's own padding so its text area starts exactly at the
				// frame's origin.
				g_editText[index].setPadding(0, 0, 0, 0);
				
				// Edit Text 크기 설정
				setControlWidthbyPixel(g_editText[index],
						g_frameData[index][2]);
				setControlHeightbyPixel(g_editText[index],
						g_frameData[index][3]);

				FrameLayout layout = (FrameLayout) findViewById(R.id.InputContainer);
				layout.addView(g_frameLayout[index]);

				// input 타입 선택
				// 0이면 텍스트 입력 용도
				// 1이면 여러 줄 텍스트 입력 용도
				if (type == 0) {
					// Type 0 is a single-line text field and type 1 adds the multi-line flag. Any
					// other value leaves the EditText's default input type.
					g_editText[index]
							.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if (type == 1) {
					g_editText[index]
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				}

				// Stored per slot and sent back with every native user-input call, so native code
				// can route events to the right handler.
				g_userInputCB[index] = cb;

				// 이벤트 설정
				setEditTextTextChangedListener(g_editText[index], index);
				// Listeners are attached last, after the views, type and callback id are in place,
				// so the first focus or text event already carries the correct data.
				setEditTextFocusChangedListener(g_editText[index], index);
				setEditTextEditorActionListener(g_editText[index], index);

			}
		});

		return index;
	}

	/**
	 * Clears the slot's bookkeeping at once, so the handle is free for the next create even before
	 * the views are removed on the UI thread. Returns -1 for a handle that is not in use and 0
	 * otherwise.
	 */
	@Override
	public int UicDestroyTextInput(final int handle) {

		if (g_checkflag[handle] == false)
			return -1;

		g_checkflag[handle] = false;
		g_Text[handle] = null;
		g_frameData[handle] = null;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {

				// Detaching the listeners before removing the view stops later focus or editor
				// events from reaching native code with this slot's callback id.
				g_editText[handle].setOnFocusChangeListener(null);
				g_editText[handle].removeTextChangedListener(g_TextWatcher[handle]);
				g_TextWatcher[handle] = null;
				g_editText[handle].setOnEditorActionListener(null);

				g_frameLayout[handle].removeView(g_editText[handle]);

				FrameLayout layout = (FrameLayout) findViewById(R.id.InputContainer);
				
				layout.removeView(g_frameLayout[handle]);

				// MainActivity화면으로 포커스 이동후 키보드 안보이게 처리 및 포커스 처리

				InputMethodManager mgr = 
						(InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				// Hides the keyboard and gives focus back to the GL view, so key input returns to
				// the game once the field is gone.
				mgr.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
				wrapperView.requestFocus();

				// The view references are dropped and the callback id is reset to 0, leaving the
				// slot fully empty for reuse.
				g_editText[handle] = null;
				g_frameLayout[handle] = null;
				g_userInputCB[handle] = 0;
				
			}
		});

		return 0;
	}

	/**
	 * Like the other getters, this returns -1 (or null for objects) for a handle that is not in
	 * use. It reads the cached color rather than the view.
	 */
	@Override
	public int UicGetTextInputProperty_BACK_COLOR(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		return g_BackColor[handle];
	}

	/**
	 * Returns 1 if the field has focus, 0 if not, and -1 for an unused handle. It reads the live
	 * view, so the field must already have been created on the UI thread.
	 */
	@Override
	public int UicGetTextInputProperty_FOCUS(int handle) {
		if (g_checkflag[handle] == false) {
			return -1;
		} else {
			if (g_editText[handle].hasFocus() == true)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller that writes into it changes the
	 * cached frame.
	 */
	@Override
	public int[] UicGetTextInputProperty_FRAME(int handle) {
		if (g_checkflag[handle] == false)
			return null;

		return g_frameData[handle];
	}

	@Override
	public int UicGetTextInputProperty_KEYBOARD_TYPE(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		return g_keyboardType[handle];
	}

	/**
	 * TYPE_TEXT_VARIATION_PASSWORD is 0x80, so the combined mask is 0x80 and this tests the
	 * password variation bit. For example, input type 0x81 gives 1 and 0x01 gives 0.
	 */
	@Override
	public int UicGetTextInputProperty_SECURE(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		int dwStyle = g_editText[handle].getInputType();
		if ((dwStyle & InputType.TYPE_TEXT_VARIATION_PASSWORD & 0x80) == InputType.TYPE_TEXT_VARIATION_PASSWORD)
			return 1;
		else
			return 0;
	}

	/**
	 * Answers from the cache that the text watcher and the TEXT setter keep updated.
	 */
	@Override
	public Object UicGetTextInputProperty_TEXT(int handle) {
		if (g_checkflag[handle] == false)
			return null;

		return g_Text[handle];
	}

	/**
	 * Maps horizontal gravity to the codes the matching setter accepts: left is 3, center is 2 and
	 * right is 4. Any other gravity gives -1.
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		// Masking drops the vertical bits, so, for example, LEFT combined with TOP still yields 3.
		switch (g_editText[handle].getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			return 3;
		case Gravity.CENTER_HORIZONTAL:
			return 2;
		case Gravity.RIGHT:
			return 4;
		default:
			return -1;
		}
	}

	/**
	 * Uses the vertical codes of the matching setter: top is 0, bottom is 1 and center is 2.
	 * Anything else gives -1.
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		switch (g_editText[handle].getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			return 0;
		case Gravity.CENTER_VERTICAL:
			return 2;
		case Gravity.BOTTOM:
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public int UicGetTextInputProperty_TEXT_COLOR(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		return g_TextColor[handle];
	}

	/**
	 * Counts the UTF-16 chars of the cached text, not the view's current content.
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_LENGTH(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		return g_Text[handle].length();
	}

	/**
	 * getTextSize reports pixels, so the value matches what the TEXT_SIZE setter applies in raw
	 * px, with any fraction truncated.
	 */
	@Override
	public int UicGetTextInputProperty_TEXT_SIZE(int handle) {
		if (g_checkflag[handle] == false)
			return -1;

		return (int) g_editText[handle].getTextSize();
	}

	/**
	 * Caches the color before posting, so the getter returns the new value even before the UI
	 * thread applies it.
	 */
	@Override
	public int UicSetTextInputProperty_BACK_COLOR(final int handle, int color) {
		if (g_checkflag[handle] == false)
			return -1;
		g_BackColor[handle] = color;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {
				g_editText[handle].setBackgroundColor(g_BackColor[handle]);
			}
		});

		return 0;
	}

	/**
	 * Acts only when the focus state actually changes. Gaining focus requests it and forces the
	 * soft keyboard to show. Losing focus hides the keyboard and moves focus to wrapperView, which
	 * makes the focus listener notify native code with code 1.
	 */
	@Override
	public int UicSetTextInputProperty_FOCUS(final int handle,
			final boolean isFocused) {

		if (g_checkflag[handle] == false)
			return -1;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {
				if (isFocused) {
					if (g_editText[handle].hasFocus() == false) {
						g_editText[handle].requestFocus();

						InputMethodManager manager = 
								(InputMethodManager) mainactivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						manager.showSoftInput(g_editText[handle],
								InputMethodManager.SHOW_FORCED);
					}

				} else {

					if (g_editText[handle].hasFocus() == true) {
						
						InputMethodManager mgr = 
								(InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						
						mgr.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
						
						wrapperView.requestFocus();
					}
				}
			}
		});

		return 0;
	}

	/**
	 * Copies four values into the slot's existing array, so frames needs at least four elements.
	 * The UI runnable then reapplies the padding offset and the pixel size.
	 */
	@Override
	public int UicSetTextInputProperty_FRAME(final int handle, int[] frames) {
		if (g_checkflag[handle] == false)
			return -1;

		g_frameData[handle][0] = frames[0];
		g_frameData[handle][1] = frames[1];
		g_frameData[handle][2] = frames[2];
		g_frameData[handle][3] = frames[3];

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {
				g_frameLayout[handle].setPadding(
						g_frameData[handle][0], g_frameData[handle][1], 0, 0);

				setControlWidthbyPixel(g_editText[handle],
						g_frameData[handle][2]);

				setControlHeightbyPixel(g_editText[handle],
						g_frameData[handle][3]);

			}
		});

		return 0;
	}

	/**
	 * Rejects types outside 0 to 3 with -1 before storing anything. The runnable reads
	 * g_keyboardType when it runs, so if several calls are queued, each one applies the latest
	 * stored type.
	 */
	@Override
	public int UicSetTextInputProperty_KEYBOARD_TYPE(final int handle, int type) {

		if (g_checkflag[handle] == false)
			return -1;

		if (type < 0 || type > 3)
			return -1;

		g_keyboardType[handle] = type;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {

				// In InputType, the low nibble is the class (0x1 text, 0x2 number) and the 0xff0
				// bits are the variation.
				int iInputType = g_editText[handle].getInputType();

				switch (g_keyboardType[handle]) {

				// Case 0 returns early when the field is already plain text with no variation.
				// Otherwise it forces the text class, raising the swallow flag only if the class
				// changes, clears the variation, and puts the password bit back if the field was
				// secure. For example, email 0x21 becomes 0x01, and secure 0x81 is rebuilt as
				// 0x81.
				case 0:
					// DEFAULT로 키보드 설정
					if ((iInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
							&& (iInputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_NORMAL)
						break;

					if ((iInputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
						g_justkeyboardChanged = true;
						iInputType = (iInputType & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_TEXT;
					}

					// The secure state is read before setInputType, while the view still has its
					// old type, so a password field stays masked after the switch.
					boolean bChange = (UicGetTextInputProperty_SECURE(handle) == 1) ? true
							: false;

					iInputType = iInputType & ~InputType.TYPE_MASK_VARIATION;

					if (bChange)
						iInputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
					
					g_editText[handle].setInputType(iInputType);							
					g_justkeyboardChanged = false;

					break;

				// Case 1 selects the text class with the URI variation 0x10. Because the whole
				// variation byte is replaced, the password bit is dropped; for example, 0x81
				// becomes 0x11.
				case 1:
					// URI 키보드
					if ((iInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
							&& (iInputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_URI)
						break;

					if ((iInputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
						g_justkeyboardChanged = true;
						iInputType = (iInputType & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_TEXT;
					}

					iInputType = iInputType & ~InputType.TYPE_MASK_VARIATION;

					iInputType |= InputType.TYPE_TEXT_VARIATION_URI;

					g_editText[handle].setInputType(iInputType);
					g_justkeyboardChanged = false;

					break;

				// Case 2 is the same as the URI case but uses the email-address variation 0x20;
				// for example, 0x01 becomes 0x21.
				case 2:
					// 이메일 주소 키보드
					if ((iInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
							&& (iInputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
						break;

					if ((iInputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
						g_justkeyboardChanged = true;
						iInputType = (iInputType & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_TEXT;
					}

					iInputType = iInputType & ~InputType.TYPE_MASK_VARIATION;

					iInputType |= InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

					g_editText[handle].setInputType(iInputType);
					g_justkeyboardChanged = false;

					break;

				// Case 3 switches to the number class 0x2 and clears every variation bit, so a
				// number field is never masked. The swallow flag is raised because this path
				// always changes the class.
				case 3:
					// 숫자 키보드
					if ((iInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER)
						break;
					
					g_justkeyboardChanged = true;

					iInputType = (iInputType & ~InputType.TYPE_MASK_CLASS)
							| InputType.TYPE_CLASS_NUMBER;

					iInputType = iInputType & ~InputType.TYPE_MASK_VARIATION;

					g_editText[handle].setInputType(iInputType);
					g_justkeyboardChanged = false;
					 
					break;

				default:
					break;
				}
			}
		});

		return 0;
	}

	/**
	 * Changes the password bit only when it differs from the current state. The swallow flag is
	 * raised only if the type before the change is the text class with no variation bits; for
	 * example, 0x01 raises it and becomes 0x81, while email 0x21 becomes 0xA1 without it.
	 */
	@Override
	public int UicSetTextInputProperty_SECURE(final int handle, final boolean isPassword) {

		if (g_checkflag[handle] == false)
			return -1;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {

				int iInputType = g_editText[handle].getInputType();

				if (isPassword) {
					if (UicGetTextInputProperty_SECURE(handle) == 0) {

						if ((iInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
								&& (iInputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_NORMAL)
							g_justSecureChanged = true;

						iInputType = iInputType | InputType.TYPE_TEXT_VARIATION_PASSWORD;

						g_editText[handle].setInputType(iInputType);
						
					}
				} else {
					if (UicGetTextInputProperty_SECURE(handle) == 1) {
						if ((iInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
								&& (iInputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_NORMAL)
							g_justSecureChanged = true;

						iInputType = iInputType & ~InputType.TYPE_TEXT_VARIATION_PASSWORD;

						g_editText[handle].setInputType(iInputType);

					}
				}

			}
		});

		return 0;
	}

	/**
	 * Caches the text first, then sets it on the view. That setText fires the slot's watcher,
	 * which copies the view's text back into g_Text and notifies native code with code 2, unless a
	 * just-changed flag swallows the callback.
	 */
	@Override
	public int UicSetTextInputProperty_TEXT(final int handle, String text) {
		if (g_checkflag[handle] == false)
			return -1;

		g_Text[handle] = text;
		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {
				g_editText[handle].setText(g_Text[handle]);
			}
		});

		return 0;
	}

	/**
	 * Replaces only the horizontal bits and keeps the vertical alignment. The codes are 2 for
	 * center, 3 for left and 4 for right. Any other value leaves gravity unchanged, and the method
	 * still returns 0.
	 */
	@SuppressWarnings("deprecation") 
	@Override
	public int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(final int handle, final int align) {
		if (g_checkflag[handle] == false)
			return -1;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {
				
				int gravity = g_editText[handle].getGravity();
				gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;

				switch (align) {
				case 2:
					g_editText[handle].setGravity(gravity | Gravity.CENTER_HORIZONTAL);
					break;
				case 3:
					g_editText[handle].setGravity(gravity | Gravity.LEFT);
					break;
				case 4:
					g_editText[handle].setGravity(gravity | Gravity.RIGHT);
					break;
				default:
					break;
				}
			}
		});

		return 0;
	}

	/**
	 * Replaces only the vertical bits: 0 for top, 1 for bottom and 2 for center. Other values
	 * change nothing.
	 */
	@Override
	public int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(final int handle, final int align) {
		if (g_checkflag[handle] == false)
			return -1;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {

				int gravity = g_editText[handle].getGravity();
				gravity &= ~Gravity.VERTICAL_GRAVITY_MASK;
				
				switch (align) {
				case 0:
					g_editText[handle].setGravity(gravity | Gravity.TOP);
					break;
				case 1:
					g_editText[handle].setGravity(gravity | Gravity.BOTTOM);
					break;
				case 2:
					g_editText[handle].setGravity(gravity | Gravity.CENTER_VERTICAL);
					break;
				default:
					break;
				}
			}
		});

		return 0;
	}

	@Override
	public int UicSetTextInputProperty_TEXT_COLOR(final int handle, int color) {
		if (g_checkflag[handle] == false)
			return -1;

		g_TextColor[handle] = color;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {
				g_editText[handle].setTextColor(g_TextColor[handle]);
			}
		});

		return 0;
	}

	/**
	 * The size is applied in raw pixels with no density scaling, so what the TEXT_SIZE getter
	 * reads back matches what was set.
	 */
	@Override
	public int UicSetTextInputProperty_TEXT_SIZE(final int handle, final int size) {
		
		if (g_checkflag[handle] == false)
			return -1;

		runOnUiThread(new Runnable() {

			@Override
			public synchronized void run() {
				g_editText[handle].setTextSize(TypedValue.COMPLEX_UNIT_PX , size);
			}
		});

		return 0;
	}

	@Override
	public void dismissBackgroundImage() {

		ImageView img = (ImageView) findViewById(R.id.image_bg);
		img.setVisibility(View.GONE);
	}

 	/**
 	 * Loads the background from the game assets. On any exception it logs the error and returns,
 	 * leaving the image view as it was. Only the visibility change is posted to the UI thread.
 	 */
 	@Override
	public void initializeBackgroundImage() {
		final ImageView img = (ImageView) findViewById(R.id.image_bg);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(wrapperData.getAssetManager().open(WrapperData.GAME_ASSETS_PATH + "/" + "MainBackgroundImage" + WrapperData.RES_NAME_APPEND));
			
			img.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				img.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * During a download, the exit button asks native code to abort the transfer instead of closing
	 * the activity.
	 */
	@Override
	public void initializeDownloadView() {
		Button cancelBtn = (Button) findViewById(R.id.DView_Exit_Btn);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wrapperJinterface.callNativeForceStopDownload();
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before anything else because later steps in this method pass mainactivity as
		// their Context.
		mainactivity = this;
		
		// The package name is stored first because the APK path lookup and the cache-folder
		// deletions below read it back from wrapperData.
		wrapperData.setPackageName(getPackageName());

		// The layout must be inflated before any findViewById call below can return a view.
		setContentView(R.layout.main);

		wrapperView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		wrapperRenderer = new WrapperRenderer(wrapperView, mainactivity);
		wrapperNotice = new Notice(mainactivity, wrapperView);
		
		wrapperUserDefined.setActivity(mainactivity);
		wrapperJinterface.setActivity(mainactivity);
		wrapperStatistics.setActivity(mainactivity);
		wrapperInAppPurchase.setActivity(mainactivity);

		// The Jinterface gets the same surface view and renderer that were just created, so native
		// calls and rendering share one GL context.
		wrapperJinterface.setGLSurfaceView(wrapperView, wrapperRenderer);
		
		// Hold屏幕唤醒状态
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		sensorManager = (SensorManager) mainactivity.getSystemService(Context.SENSOR_SERVICE);
		accelerometer_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		// Display.getRotation only exists from API level 8, so older devices use the GyroManager
		// constructor that takes no rotation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			gyroManager = new GyroManager(getResources().getConfiguration().orientation, display.getRotation());
		}
		else
		{
			gyroManager = new GyroManager();
		}
		
		TelephonyManager telephonyManager = (TelephonyManager)mainactivity.getSystemService(Context.TELEPHONY_SERVICE);
		wrapperJinterface.setTelephonyManager(telephonyManager);
		
		soundManager.setActivity(mainactivity);
		
		Vibrator vibrator = (Vibrator)mainactivity.getSystemService(VIBRATOR_SERVICE);
		wrapperJinterface.setVibrator(vibrator);
		
		WifiManager wManager = (WifiManager) mainactivity.getSystemService(Context.WIFI_SERVICE);
		wrapperJinterface.setWifiManager(wManager);
		
		// The audio manager is obtained only when the package name lacks the marker string checked
		// here. The volume threads in onPause and onResume repeat the same check before they use
		// it.
		if (!getCustomPackageName().contains("amazon")) {
			audioManager = (AudioManager) mainactivity.getSystemService(Context.AUDIO_SERVICE);
			previousMediaVolInGame = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// The hardware volume keys, which onKeyDown and onKeyUp pass on to super, therefore adjust
		// the music stream.
		mainactivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		connectivityManager = (ConnectivityManager) mainactivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		wrapperJinterface.setConnectivityManager(connectivityManager);

		FrameLayout inputContainer = (FrameLayout) findViewById(R.id.hideDefaultInputContainer);
		EditText edit = (EditText) findViewById(R.id.userinput);
		Button enter_btn = (Button) findViewById(R.id.enter);
		Button cancel_btn = (Button) findViewById(R.id.cancel);
		
		// The alpha of 0xbb makes the input bar a translucent black overlay on top of the game.
		inputContainer.setBackgroundColor(0xbb000000);
		
		edit.setText(null);
		
		// Sizes the bar controls as percentages of display width, so the layout scales with the
		// screen.
		setControlWidthbyPercent(edit, 64);
		setControlWidthbyPercent(enter_btn, 32);
		setControlWidthbyPercent(cancel_btn, 32);

		setEditTextOnKeyListener(edit);
		setDefaultEditTextTextChangedListener(edit);
		setButtonOnClickListener();
		
		wrapperData.setAppRunning(true);
		
		PackageManager pM = mainactivity.getPackageManager();
		try {
			// If the lookup fails, the exception is only logged and the APK path stays unset in
			// wrapperData.
			ApplicationInfo aI = pM.getApplicationInfo(wrapperData.getPackageName(), 0);
			wrapperData.setApkFilePath(aI.sourceDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These two cache folders are deleted on every launch, before the asset manager and
		// protection are set up.
		removeFileRecursive("/data/data/" + wrapperData.getPackageName() + "/C2S_Res/");
		removeFileRecursive("/sdcard/Android/data/" + wrapperData.getPackageName() + "/files/SE/");
		
		wrapperData.setAssetManager(mainactivity.getAssets());
		wrapperProtection = new WrapperProtection(mainactivity);
		
		// The Hub JNI layer is initialised before APPID and the test-server switch are applied.
		HubConstant.HubInitializeJNI(this);
		HubConstant.APPID = getCustomPackageName();
		
		if (isUsingHubTestServer)
		{
			HubConstant.HubUseTestServer();
		}
		
		// The C2DM and SMSAgreement calls receive activity, not mainactivity, together with the
		// switch fields declared above.
		if (enablePushNotification)
		{
			new C2DM(activity, isUsingPushTestServer, false);
		}
		
		SMSAgreement.popDialog(activity, willPopPolicyDialog, willPopSMSDialog);

		if (isUsingNoticeTestServer)
		{
			wrapperNotice.useTestServer();
		}
		
		// Called last, after every wrapper helper has been set up.
		InitializeSecurityModule();
	}

	/**
	 * Builds the download dialogs by id. 16, the license, leads to 17, the storage consent. If
	 * storage is mounted, 17 leads to 19 when Wi-Fi is active and to 20 otherwise; if not, it
	 * leads to 18. Retry on 20 goes to 19 or 21. The agree and 3G buttons start the native
	 * download, and 22 reports a failed download. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 16:
			// 라이선스 안내
			resMsg = "Recommendations\n\n";

			resMsg += "* Installing additional resources will not affect any data loss to the players with previous versions.\n";
			resMsg += "* If this screen appears, even if you have successfully loaded the game after downloading the additional resources, check the status of your SD-Card and restart your application.\n";
			resMsg += "* If your SD-Card does not hold any problem, this might have occurred due to the few possible malfunctions. Please re-install the additional resources.\n";

			resMsg += "\n\nLicense Terms\n\n";

			resMsg += "Please read the below License Terms carefully and if you do not accept these terms, you shall not install and use this game software.\n\n";
			resMsg += "1. LICENSE\n\n";
			resMsg += "ExampleSoft grants you a non-exclusive, non-transferable, limited right and license to install and use the software.\nAny terms and the rights granted to you, the user, by ExampleSoft do not give you any title to or ownership of this game software and should not be construed as a sale or transfer of any intellectual property rights in or to this game software.\n\n";
			resMsg += "2. RESTRICTIONS:\n\n";
			resMsg += "You shall not,\n";
			resMsg += "1) Use, copy, transfer or distribute this game software or part of it;\n";
			resMsg += "2) Modify, merge, translate, decompile or reverse engineer or create derivative works out of this game software;\n";
			resMsg += "3) Rent, loan, charge or otherwise deal in this game software or any part or interest therein or under this License Terms;\n";
			resMsg += "4) Use the software for any illegal or immoral purposes;\n";
			resMsg += "5) Sell, license, distribute or otherwise transfer this software or and copies without the express consent of us.";
			resMsg += "\n\nInstallation will be proceeded if you accept these License Terms.";

			String s = "Install Guide\n\nPlease make sure your SD-Card is inserted before installing this game. ";
			s += "More than 3.15 MB space is required to download the additional resources within your SD-Card.\n\n\n";

			// The install guide is placed in front of the recommendations and the license text, so
			// it is the first thing shown.
			resMsg = s + resMsg;

			final AlertDialog.Builder licensealert = new AlertDialog.Builder(mainactivity);

			dialog = licensealert
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("License")
					.setMessage(resMsg)
					.setPositiveButton("ACCEPT",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									showDialog(17);
								}
							})
					.setNegativeButton("Decline", ClicktoFinish)
					.setOnKeyListener(DialogKeyListener).create();

			break;

		case 17:
			// SD 카드 사용 동의
			resMsg = "Additional resources will be downloaded to your SD card.\nDo you agree?";

			final AlertDialog.Builder usingExternalStorage = new AlertDialog.Builder(mainactivity);

			dialog = usingExternalStorage
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("SD-Card Notice")
					.setMessage(resMsg)
					.setPositiveButton("Agree",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) 
								{
									// Storage must be mounted before the Wi-Fi check is even made;
									// any other storage state leads to the unwritable-card dialog.
									if (Environment.getExternalStorageState().equals(
											Environment.MEDIA_MOUNTED))
									{
										if (WrapperJinterface.GetActiveWifi() == 1)
										{
											// agree -> Wifi on
											showDialog(19);
										}
										else
										{
											// agree -> Wifi off
											showDialog(20);
										}
									}
									else
									{
										showDialog(18);
									}
								}
							})
					.setNegativeButton("Disagree", ClicktoFinish)
					.setOnKeyListener(DialogKeyListener).create();

			break;

		case 18:
			// SD 카드 쓰기 불가
			resMsg = "Unwritable SD-card.\nYou need a writable SD-card.";

			final AlertDialog.Builder unfitExternalStorage = new AlertDialog.Builder(mainactivity);

			dialog = unfitExternalStorage
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("SD-Card Error")
					.setMessage(resMsg)
					.setPositiveButton("ACCEPT", ClicktoFinish)
					.setOnKeyListener(DialogKeyListener).create();

			break;

		case 19:
			// Wi-fi 사용 가능
			resMsg = "Wi-fi connection is available, now.\nDo you want to download the additional resources by using Wi-fi networks?";

			final AlertDialog.Builder alertWifiOn = new AlertDialog.Builder(mainactivity);

			dialog = alertWifiOn.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("Wi-fi Notice")
					.setMessage(resMsg)
					.setPositiveButton("Agree",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) 
								{
									wrapperJinterface.callNativeDownloadProcess();
								}
							})
					.setNegativeButton("Disagree", ClicktoFinish)
					.setOnKeyListener(DialogKeyListener).create();

			break;

		case 20:
			// Wi-fi 사용 불가
			resMsg = "Currently, Wi-fi connection is not available. Use 3g Networks or go to the 'Settings' to check your Wi-fi Networks.";

			final AlertDialog.Builder alertWifiOff = new AlertDialog.Builder(mainactivity);

			dialog = alertWifiOff
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("Wi-fi Error")
					.setMessage(resMsg)
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) 
								{
									if (WrapperJinterface.GetActiveWifi() == 1)
									{
										// retry -> Wifi on
										showDialog(19);
									}
									else
									{
										// retry -> Wifi off
										showDialog(21);
									}
								}
							})
					.setNeutralButton("Use 3G Network", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							wrapperJinterface.callNativeDownloadProcess();
						}
					})
					.setNegativeButton("Exit", ClicktoFinish)
					.setOnKeyListener(DialogKeyListener).create();

			break;

		case 21:
			// Wi-fi 재확인 실패
			final AlertDialog.Builder alertRecheckError = new AlertDialog.Builder(mainactivity);
			resMsg = "Still, unable to connect to Wi-fi networks. Would you like to use 3g networks to download it?";

			dialog = alertRecheckError
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("Wi-fi recheck error")
					.setMessage(resMsg)
					.setPositiveButton("Use 3G Network",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									wrapperJinterface.callNativeDownloadProcess();
								}
							})
					.setNegativeButton("Refuse", ClicktoFinish)
					.setOnKeyListener(DialogKeyListener).create();

			break;

		case 22:
			// 다운로드 실패
			resMsg = "Download failed. Please restart application.";

			final AlertDialog.Builder alertError = new AlertDialog.Builder(mainactivity);

			dialog = alertError.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("Download error")
					.setMessage(resMsg)
					.setPositiveButton("ACCEPT", ClicktoFinish)
					.setOnKeyListener(DialogKeyListener).create();

			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Stops all sound, then ends the whole process 450 ms later on a background thread. Static
	 * fields such as mainactivity and the loaded native library therefore start fresh on the next
	 * launch.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		soundManager.StopAll(true);

		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(450);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		};
		thread.start();
	}

	/**
	 * Every key except volume is forwarded to native code. Back is then consumed, so the default
	 * handler cannot finish the activity. Volume keys go only to super, which adjusts the music
	 * stream.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
		}
		else
		{
			wrapperEventHandler.getKeyDown(keyCode);
		}
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unlike onKeyDown, Back is not consumed here; after the native key-up it still reaches super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
		}
		else
		{
			wrapperEventHandler.getKeyUp(keyCode);
		}
		
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The order is: mark the app not running, hold input events, reset touch points, hide any
	 * keyboard, and pause purchases. A background thread then, after 400 ms, saves the in-game
	 * music volume, restores the outside volume and unregisters the sensor listener, while the
	 * renderer is paused right away.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		wrapperData.setAppRunning(false);
		wrapperEventHandler.setHoldEvent(true);
		
		isGoingtostartActivity = true;
		wrapperEventHandler.ResetPointCount();

		// The keyboard may belong to the input bar or to a focused pool field; either case hides
		// it from the GL view's window.
		if (WrapperJinterface.IsShowInputControls || g_focusededitText != null)
		{
			InputMethodManager mgr = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
		}
		
		wrapperInAppPurchase.onPause();
		
		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(400);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (getCustomPackageName().contains("amazon") == false) {
					previousMediaVolInGame = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							previousMediaVolOutOfGame, 0);
				}

				sensorManager.unregisterListener(gyroManager);
			}
		};
		thread.start();
	
		wrapperRenderer.onPause();
	}

	/**
	 * Mirrors onPause. After 450 ms the outside volume is saved and the in-game volume restored,
	 * and the accelerometer is registered again at the fastest rate with gyroManager as the
	 * listener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		wrapperRenderer.onResume();

		wrapperData.setAppRunning(true);
		
		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(450);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (getCustomPackageName().contains("amazon") == false) {
					previousMediaVolOutOfGame = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							previousMediaVolInGame, 0);
				}

				sensorManager.registerListener(gyroManager,
						accelerometer_sensor, SensorManager.SENSOR_DELAY_FASTEST);
			}
		};
		thread.start();
		
		wrapperInAppPurchase.onResume();
		
		wrapperEventHandler.ResetPointCount();
		
		if (WrapperJinterface.IsShowInputControls || g_focusededitText != null)
		{

			// Reopens the keyboard for the focused pool field if there is one, and otherwise for
			// the input bar.
			final EditText edit = g_focusededitText == null ? 
					(EditText) findViewById(R.id.userinput): g_focusededitText;
					
			// The 500 ms delay gives the resumed window time to regain focus before the keyboard
			// is forced open.
			Thread t = new Thread() {

				@Override
				public void run() {
					try {
						sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}

					InputMethodManager manager = 
							(InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
				}
			};
			t.start();
		}
		
		isGoingtostartActivity = false;
		wrapperEventHandler.setHoldEvent(false);
		
		// The exit dialog appears only when the protection check returns false, isExitAppIfCracked
		// is set and IsCracked reports true. onWindowFocusChanged repeats the same test.
		if (!(wrapperProtection.excute()) && (isExitAppIfCracked) && (WrapperUtility.IsCracked()))
		{
			WrapperUtility.ShowDialogBeforeExit(mainactivity, "The device is rooted", getResources().getString(R.string.device_is_rooted_context)); 
		}
	}

	/**
	 * The Flurry session is opened here and closed in onStop, so one session covers each visible
	 * period of the activity.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		FlurryAgent.onStartSession(this, getFlurryKey());
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Each time the window gains focus, the protection check runs again and the renderer's in-app
	 * purchase hook is called. FOCUS_CHANGED is latched to true on the first focus change and
	 * never reset here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus && !(wrapperProtection.excute()) && (isExitAppIfCracked) && (WrapperUtility.IsCracked()))
		{
			WrapperUtility.ShowDialogBeforeExit(mainactivity, "The device is rooted", getResources().getString(R.string.device_is_rooted_context));
		}
		
		if (hasFocus)
		{
			wrapperRenderer.InappPurchase();
		}
		
		if (FOCUS_CHANGED == false)
			FOCUS_CHANGED = true;
	}
	
	/**
	 * Stores the item number and id on the purchase wrapper before posting to the UI thread.
	 */
	@Override
	public void runInAppPurchase(final int price, final String uniqueId, final int byMarket) {
		
		wrapperInAppPurchase.setItemNumber(price);
		wrapperInAppPurchase.setItemID(uniqueId);
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				switch (byMarket)
				{
				default:
					StoreBilling.purchase(mainactivity, byMarket, uniqueId);
					break;
				}
			}
		});
	}
	
	/**
	 * Codes 1, 2 and 3 align the image to the start, the center or the end. Any other value keeps
	 * the current scale type.
	 */
	@Override
	public void setBackgroundImageProperty(int scaleType) {

		ImageView img = (ImageView) findViewById(R.id.image_bg);

		switch (scaleType) {
		case 1:
			img.setScaleType(ScaleType.FIT_START);
			break;
		case 2:
			img.setScaleType(ScaleType.FIT_CENTER);
			break;
		case 3:
			img.setScaleType(ScaleType.FIT_END);
			break;
		default:
			break;
		}
	}

	/**
	 * Type 0 is text with the email-subject variation and type 1 is numeric; each also sets the
	 * matching hint string. Other values change neither the field nor the hint.
	 */
	@Override
	public void setEditTextInputType(final int type) {

		runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() {
				EditText mEdit = (EditText) findViewById(R.id.userinput);
				TextView info = (TextView) findViewById(R.id.InputInfoText);

				switch (type) {
				case 0:
					mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
					info.setText(R.string.InfoElse);
					break;

				case 1:
					mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
					info.setText(R.string.InfoTel);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Computes the part of the real screen that the game does not cover as a percentage. For
	 * example, a real height of 800 with a game height of 720 gives 10 percent. Type 1 shows a
	 * bottom band of that height, type 3 a top band, and type 2 splits it into two 5 percent
	 * bands. Only type 2 adds side bands; otherwise they are set to GONE.
	 */
	@Override
	public void setSkinProperty(int scaleType) {

		int screenheight = WrapperJinterface.GetRealScreenHeight();
		int gameheight = WrapperJinterface.GetScreenHeight();
		int screenwidth = WrapperJinterface.GetRealScreenWidth();
		int gamewidth = WrapperJinterface.GetScreenWidth();

		double height_percent = (((double) (screenheight - gameheight)) / screenheight) * 100;
		double width_percent = (((double) (screenwidth - gamewidth)) / screenwidth) * 100;

		View top = findViewById(R.id.Skin_for_CENTER_TOP);
		View bottom = findViewById(R.id.Skin_for_CENTER_BOTTOM);

		// Top and bottom bands are only ever made visible here, never hidden, so they keep
		// whatever visibility the layout gave them when the heights match.
		if (screenheight != gameheight) {
			switch (scaleType) {

			case 1:
				// top//
				bottom.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(bottom, height_percent);
				break;
			case 2:
				// hcenter//
				top.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(top, height_percent / 2);
				bottom.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(bottom, height_percent / 2);
				break;

			case 3:
				top.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(top, height_percent);
				break;

			default:
				break;
			}
		}

		View left = findViewById(R.id.Skin_for_CENTER_LEFT);
		View right = findViewById(R.id.Skin_for_CENTER_RIGHT);

		if (screenwidth != gamewidth && scaleType == 2) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			// For example, a real width of 1280 with a game width of 1200 gives 6.25 percent, so
			// each side band is 3.125 percent, or 40 px on a 1280 px display.
			setControlWidthbyPercent(left, width_percent / 2);
			setControlWidthbyPercent(right, width_percent / 2);
		} else {
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows or hides the exit button and the progress panel together, so the two never differ in
	 * visibility.
	 */
	@Override
	public void showDownloadView(boolean show) {
		Button cancelBtn = (Button) findViewById(R.id.DView_Exit_Btn);
		RelativeLayout t = (RelativeLayout) findViewById(R.id.ProgressStatus);
		if (show) {
			cancelBtn.setVisibility(View.VISIBLE);
			t.setVisibility(View.VISIBLE);
		} else {
			cancelBtn.setVisibility(View.GONE);
			t.setVisibility(View.GONE);
		}
	}

	/**
	 * Tells the event handler whether the bar is open. Hiding it closes the keyboard and gives
	 * focus back to the GL view. Showing it fills the field with userInputStringOrigin, which must
	 * not be null because its length places the cursor at the end, then focuses the field and
	 * forces the keyboard open.
	 */
	@Override
	public void showInputControls(boolean show) {
		
		FrameLayout inputContainer = (FrameLayout) findViewById(R.id.hideDefaultInputContainer);

		inputContainer.setVisibility(show ? View.VISIBLE : View.GONE);

		wrapperEventHandler.setShowInputControls(show);

		InputMethodManager manager = 
				(InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (!show) {
			manager.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
			wrapperView.requestFocus();
		} else {
			EditText edit = (EditText) findViewById(R.id.userinput);
			edit.setText(WrapperJinterface.userInputStringOrigin);
			edit.setSelection(WrapperJinterface.userInputStringOrigin.length());
			edit.requestFocus();
			manager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		}
	}
}
