/*
 * Abstract base for the game Activity. It holds a fixed pool of 32 text-input slots kept in
 * parallel arrays indexed by handle, together with references to the GL view, the renderer and the
 * shared singleton modules. It also keeps sensor and audio state and static lifecycle and focus
 * flags. Subclasses must provide the download screen, billing sockets, text inputs, background and
 * skin, the input box and in-app purchase; getGyroManager is the only concrete method.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldavel.wrapper.module.Notice;

// 게임 Activity의 기반 클래스. Native 엔진이 nativeInit으로 받은 Activity 객체에 대해 호출하는 메소드들을 선언한다.
public abstract class WrapperActivity extends Activity {

	// TextInput 최대 개수
	protected static final int MAX_TEXT_INPUT = 32;

	// TextInput pool (handle = index)
	protected boolean[] g_checkflag = new boolean[MAX_TEXT_INPUT];
	/**
	 * Every array here shares the g_checkflag index, so slot i across all of them describes one
	 * text input, and any handle outside 0..31 throws ArrayIndexOutOfBoundsException.
	 */
	protected String[] g_Text = new String[MAX_TEXT_INPUT];
	/**
	 * Each slot's frame is its own int array and stays null until one is assigned.
	 */
	protected int[][] g_frameData = new int[MAX_TEXT_INPUT][];
	protected int[] g_BackColor = new int[MAX_TEXT_INPUT];
	protected int[] g_TextColor = new int[MAX_TEXT_INPUT];
	protected int[] g_keyboardType = new int[MAX_TEXT_INPUT];
	protected FrameLayout[] g_frameLayout = new FrameLayout[MAX_TEXT_INPUT];
	protected EditText[] g_editText = new EditText[MAX_TEXT_INPUT];
	protected int[] g_userInputCB = new int[MAX_TEXT_INPUT];
	protected TextWatcher[] g_TextWatcher = new TextWatcher[MAX_TEXT_INPUT];
	/**
	 * Null whenever no text input holds focus.
	 */
	protected EditText g_focusededitText = null;
	protected boolean g_justSecureChanged = false;
	protected boolean g_justkeyboardChanged = false;

	// View, Renderer, Module
	protected GLSurfaceView wrapperView = null;
	/**
	 * The renderer, Notice module and protection object start null and must be assigned by the
	 * subclass before use; WrapperJinterface's Notice calls dereference wrapperNotice directly.
	 */
	protected WrapperRenderer wrapperRenderer = null;
	protected Notice wrapperNotice = null;
	/**
	 * These come from getInstance at field initialization, so every activity instance shares the
	 * same module objects.
	 */
	protected WrapperUserDefined wrapperUserDefined = WrapperUserDefined.getInstance();
	protected WrapperJinterface wrapperJinterface = WrapperJinterface.getInstance();
	protected WrapperStatistics wrapperStatistics = WrapperStatistics.getInstance();
	protected WrapperInAppPurchase wrapperInAppPurchase = WrapperInAppPurchase.getInstance();
	protected WrapperData wrapperData = WrapperData.getInstance();
	protected WrapperEventHandler wrapperEventHandler = WrapperEventHandler.getInstance();
	protected WrapperProtection wrapperProtection = null;

	// Sensor, Sound
	protected SensorManager sensorManager = null;
	protected Sensor accelerometer_sensor = null;
	protected GyroManager gyroManager = null;
	/**
	 * The same SoundManager singleton is shared with any other code that calls getInstance.
	 */
	protected SoundManager soundManager = SoundManager.getInstance();
	protected AudioManager audioManager = null;
	protected int previousMediaVolInGame = 0;
	protected int previousMediaVolOutOfGame = 0;

	// Dialog 메세지
	protected String resMsg = null;
	// 다른 Activity로 넘어가는 중인지 (onPause ~ onResume)
	public static boolean isGoingtostartActivity = false;
	// 루팅된 단말에서는 종료 (보안 정책)
	protected boolean isExitAppIfCracked = true;
	// 처음 Focus를 받았는지
	public static boolean FOCUS_CHANGED = false;

	/**
	 * Returns null until the subclass creates gyroManager.
	 */
	public GyroManager getGyroManager() {
		return gyroManager;
	}

	// 다운로드 화면
	public abstract void InitializeExitButton();
	/**
	 * ProgressBarStatus takes the current step and the total step count.
	 */
	public abstract void InitializeProgressStatus(String text);
	public abstract void ProgressBarStatus(int nowStep, int maxStep);
	public abstract void initializeDownloadView();
	public abstract void showDownloadView(boolean show);

	// NetBill
	public abstract void NetBillClose(int status);
	public abstract void NetBillConnect(int status);
	public abstract void NetBillSocketClose(int status);
	/**
	 * The socket calls pass raw byte buffers with a size and an expected_size alongside a status
	 * code.
	 */
	public abstract void NetBillSocketConnect(String sIP, int iPORT, boolean blocking, int status);
	public abstract void NetBillSocketRead(byte[] data, int size, int expected_size);
	public abstract void NetBillSocketWrite(byte[] data, int size, int expected_size);

	// TextInput
	public abstract int UicCreateTextInput(int x, int y, int width, int height, int type, int cb);
	/**
	 * The pool's per-slot array g_userInputCB has room for a cb value, and
	 * WrapperJinterface.callNativeUserInput sends a cb with each focus or text event back to the
	 * engine.
	 */
	public abstract int UicDestroyTextInput(int handle);
	public abstract int UicGetTextInputProperty_BACK_COLOR(int handle);
	public abstract int UicGetTextInputProperty_FOCUS(int handle);
	/**
	 * The frame is returned and set as an int array, matching the per-slot g_frameData.
	 */
	public abstract int[] UicGetTextInputProperty_FRAME(int handle);
	public abstract int UicGetTextInputProperty_KEYBOARD_TYPE(int handle);
	public abstract int UicGetTextInputProperty_SECURE(int handle);
	public abstract Object UicGetTextInputProperty_TEXT(int handle);
	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle);
	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle);
	public abstract int UicGetTextInputProperty_TEXT_COLOR(int handle);
	public abstract int UicGetTextInputProperty_TEXT_LENGTH(int handle);
	public abstract int UicGetTextInputProperty_TEXT_SIZE(int handle);
	public abstract int UicSetTextInputProperty_BACK_COLOR(int handle, int color);
	public abstract int UicSetTextInputProperty_FOCUS(int handle, boolean isFocused);
	public abstract int UicSetTextInputProperty_FRAME(int handle, int[] frames);
	public abstract int UicSetTextInputProperty_KEYBOARD_TYPE(int handle, int type);
	public abstract int UicSetTextInputProperty_SECURE(int handle, boolean isPassword);
	public abstract int UicSetTextInputProperty_TEXT(int handle, String text);
	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle, int align);
	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle, int align);
	public abstract int UicSetTextInputProperty_TEXT_COLOR(int handle, int color);
	public abstract int UicSetTextInputProperty_TEXT_SIZE(int handle, int size);

	// 배경 이미지, 스킨
	public abstract void initializeBackgroundImage();
	/**
	 * Background and skin each take an integer scaleType.
	 */
	public abstract void setBackgroundImageProperty(int scaleType);
	public abstract void dismissBackgroundImage();
	public abstract void setSkinProperty(int scaleType);

	// 입력창
	public abstract void setEditTextInputType(int type);
	/**
	 * WrapperJinterface.ShowInputControls calls setEditTextInputType and then
	 * showInputControls(true) on the UI thread, and HideInputControls calls
	 * showInputControls(false).
	 */
	public abstract void showInputControls(boolean show);

	// 결제
	public abstract void runInAppPurchase(int price, String uniqueId, int byMarket);
}
