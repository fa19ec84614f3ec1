/*
 * One shared bridge between Java and the native engine. Setters store the activity, GL view,
 * renderer and system services in static fields, and setDisplay records the real screen size and
 * seeds the game and source sizes. setTextViewHeight and setTextViewAdditionalLine feed both
 * initTextView and setPixel, and setPixel also needs setDisplay's width, so all must run before
 * DrawText returns anything but 0. The callNative methods post work to the GL view's queue, while
 * engine-called statics reach the UI thread through runOnUiThread or forward to the activity's
 * Notice module.
 */
package com.daldavel.wrapper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

// Java <-> Native 엔진 사이의 JNI 인터페이스 (Singleton).
// callNative*는 GL Thread에 올려서 엔진을 부르고, static 메소드들은 엔진이 부르는 Java 쪽 기능이다.
public class WrapperJinterface {

	/**
	 * Created eagerly; the constructor is protected, so only subclasses or the package can make
	 * another.
	 */
	private static WrapperJinterface wrapperJinterface = new WrapperJinterface();

	// 입력창 (showInputControls)
	public static String userInputString = "";
	public static String userInputStringOrigin = "";
	public static boolean IsShowInputControls = false;

	/**
	 * Although set through instance methods, these fields are static, so any setter call replaces
	 * them for every caller.
	 */
	private static WrapperActivity activity = null;
	private static GLSurfaceView glView = null;
	private static WrapperRenderer renderer = null;
	private static TelephonyManager telephonyManager = null;
	private static Vibrator vibrator = null;
	private static WifiManager wifiManager = null;
	private static ConnectivityManager connectivityManager = null;

	// 화면 크기: 실제 화면, 게임 화면, 원본 리소스
	private static int realScreenWidth = 0;
	private static int realScreenHeight = 0;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static int originSourceWidth = 0;
	private static int originSourceHeight = 0;

	// Pause 때 텍스쳐를 유지하는지 (false면 pause 대신 종료 처리)
	private static boolean texStoreEnable = true;

	// 엔진이 글자를 그려 받는 TextView와 픽셀 버퍼
	private int textViewHeight = 0;
	private int textSize = 0;
	private boolean isBold = false;
	private int additionalLine = 0;
	private TextView textView = null;
	private int[] pixel = null;

	protected WrapperJinterface() {
	}

	public static WrapperJinterface getInstance() {
		return wrapperJinterface;
	}

	public void setActivity(WrapperActivity activity) {
		WrapperJinterface.activity = activity;
	}

	public void setGLSurfaceView(GLSurfaceView view, WrapperRenderer renderer) {
		WrapperJinterface.glView = view;
		WrapperJinterface.renderer = renderer;
	}

	public void setTelephonyManager(TelephonyManager telephonyManager) {
		WrapperJinterface.telephonyManager = telephonyManager;
	}

	public void setVibrator(Vibrator vibrator) {
		WrapperJinterface.vibrator = vibrator;
	}

	public void setWifiManager(WifiManager wifiManager) {
		WrapperJinterface.wifiManager = wifiManager;
	}

	public void setConnectivityManager(ConnectivityManager connectivityManager) {
		WrapperJinterface.connectivityManager = connectivityManager;
	}

	// 처음 Surface가 생성될 때 (GL Thread)
	public void initialize() {
		userInputString = "";
		userInputStringOrigin = "";
		IsShowInputControls = false;
	}

	// 실제 화면 크기. 게임 화면과 원본 리소스 크기는 엔진이 정하기 전까지 실제 화면과 같다
	public void setDisplay() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		realScreenWidth = dm.widthPixels;
		realScreenHeight = dm.heightPixels;
		// Engine-chosen sizes are kept, because seeding happens only while they are 0; if
		// SetScreenSize(480, 800) ran first, setDisplay leaves 480x800 in place.
		if (screenWidth == 0 || screenHeight == 0) {
			screenWidth = realScreenWidth;
			screenHeight = realScreenHeight;
		}
		// Source size is seeded from the game size, not the real screen, so an earlier
		// SetScreenSize also decides it.
		if (originSourceWidth == 0 || originSourceHeight == 0) {
			originSourceWidth = screenWidth;
			originSourceHeight = screenHeight;
		}
	}

	// nativePreInit이 정한 글자 크기, 줄 높이, 굵게
	public void setTextViewHeight(int textSize, int lineHeight, boolean isBold) {
		this.textSize = textSize;
		// A lineHeight of 0 or less falls back to textSize, so (24, 0, false) gives a 24-pixel
		// line.
		this.textViewHeight = lineHeight > 0 ? lineHeight : textSize;
		this.isBold = isBold;
	}

	// 줄바꿈된 글자가 잘리지 않도록 한 줄 더
	public void setTextViewAdditionalLine() {
		// Nothing resets this to 0, so once set the buffer and every drawn bitmap stay two lines
		// tall.
		additionalLine = 1;
	}

	public void initTextView(WrapperActivity activity) {
		textView = new TextView(activity);
		// With textSize 0 the TextView keeps its default size.
		if (textSize > 0)
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		if (isBold)
			textView.getPaint().setFakeBoldText(true);
		// Text is drawn opaque white onto a transparent bitmap.
		textView.setTextColor(0xffffffff);
	}

	// 글자 한 줄(+추가 줄)을 담는 화면 폭 크기의 픽셀 버퍼
	public void setPixel() {
		// The buffer holds one screen-wide row block; width 480, line height 24 and one extra line
		// give 480*24*2 = 23040 ints, and Math.max keeps it non-empty while sizes are still 0.
		pixel = new int[Math.max(1, realScreenWidth * textViewHeight * (1 + additionalLine))];
	}

	public int[] getPixel() {
		return pixel;
	}

	// 엔진: 글자를 픽셀 버퍼에 그린다. 반환값은 그린 폭
	public static int DrawText(String text) {
		WrapperJinterface j = wrapperJinterface;
		// The height uses the same formula as setPixel, so getPixels fits the buffer only while
		// realScreenWidth and the line settings are unchanged since setPixel ran.
		int height = j.textViewHeight * (1 + j.additionalLine);
		if (j.textView == null || j.pixel == null || height <= 0 || realScreenWidth <= 0)
			return 0;
		j.textView.setText(text);
		// AT_MOST caps the text at the screen width and the buffer height, so longer text wraps
		// and anything past the height is cut off.
		j.textView.measure(View.MeasureSpec.makeMeasureSpec(realScreenWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		// The TextView is never attached to a window, so it must be measured and laid out by hand
		// before draw produces anything.
		j.textView.layout(0, 0, j.textView.getMeasuredWidth(), j.textView.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(realScreenWidth, height, Bitmap.Config.ARGB_8888);
		j.textView.draw(new Canvas(bitmap));
		// Pixels are copied row by row with a stride of realScreenWidth, matching the buffer
		// layout the engine reads.
		bitmap.getPixels(j.pixel, 0, realScreenWidth, 0, 0, realScreenWidth, height);
		bitmap.recycle();
		// The measured text width is returned, not the buffer width, so the engine knows how many
		// columns of each row hold text.
		return j.textView.getMeasuredWidth();
	}

	public static int GetActiveWifi() {
		if (connectivityManager == null)
			return 0;
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Returns 1 only when the active network is Wi-Fi and connected; no service, no network or
		// mobile data all give 0.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected())
			return 1;
		return 0;
	}

	public static int GetRealScreenWidth() {
		return realScreenWidth;
	}

	public static int GetRealScreenHeight() {
		return realScreenHeight;
	}

	public static int GetScreenWidth() {
		return screenWidth;
	}

	public static int GetScreenHeight() {
		return screenHeight;
	}

	public static int GetOriginSourceWidth() {
		return originSourceWidth;
	}

	public static int GetOriginSourceHeight() {
		return originSourceHeight;
	}

	// 엔진: 게임 화면 크기
	public static void SetScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static boolean GetTexStoreEnable() {
		return texStoreEnable;
	}

	// 엔진: pause 때 텍스쳐 유지 여부
	public static void SetTexStoreEnable(boolean enable) {
		texStoreEnable = enable;
	}

	// 엔진: 진동
	public static void Vibrate(int ms) {
		// Without a vibrator set this is a no-op.
		if (vibrator != null)
			vibrator.vibrate(ms);
	}

	// 엔진: 입력창을 연다. origin은 처음에 보여줄 문자열, type은 setEditTextInputType의 값
	public static void ShowInputControls(final String origin, final int type) {
		// Null becomes an empty string, and both fields change at once on the engine's thread,
		// before the UI thread shows anything.
		userInputStringOrigin = origin == null ? "" : origin;
		IsShowInputControls = true;
		// activity must already be set; views are changed only through runOnUiThread because
		// Android allows view changes only on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.setEditTextInputType(type);
				activity.showInputControls(true);
			}
		});
	}

	// 엔진: 입력창을 닫는다
	public static void HideInputControls() {
		IsShowInputControls = false;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.showInputControls(false);
			}
		});
	}

	// TextInput의 이벤트 (0 focus, 1 focus 잃음, 2 글자 변경)
	public void callNativeUserInput(final int cb, final int index, final int code) {
		// Runs on the GL thread via the view's event queue, so the native call never overlaps
		// rendering.
		queueEvent(new Runnable() {
			public void run() {
				nativeUserInput(cb, index, code);
			}
		});
	}

	// 입력창이 끝나면 닫고 userInputString을 엔진에 넘긴다
	public void callNativeDefaultUserInput() {
		// Closes the input box first if it is open, then queues the engine call that reads the
		// entered text.
		if (IsShowInputControls)
			HideInputControls();
		queueEvent(new Runnable() {
			public void run() {
				nativeDefaultUserInput();
			}
		});
	}

	public void callNativeDownloadProcess() {
		queueEvent(new Runnable() {
			public void run() {
				nativeDownloadProcess();
			}
		});
	}

	public void callNativeForceStopDownload() {
		queueEvent(new Runnable() {
			public void run() {
				nativeForceStopDownload();
			}
		});
	}

	// GL Thread에서 불린다
	public static void callInAppResultCB(int state, int itemNumber, String itemID, int errValue, int errCode) {
		nativeInAppResultCB(state, itemNumber, itemID, errValue, errCode);
	}

	// GL Thread에서 불린다
	public static void resultPostNotice(int type) {
		nativeResultPostNotice(type);
	}

	// 엔진: Notice(배너) 모듈. 결과는 resultPostNotice로 엔진에 돌아간다
	public static void initializeNotice(int orientation, int location, int offset) {
		// Every Notice call dereferences activity.wrapperNotice, which WrapperActivity leaves null
		// until its subclass assigns it.
		activity.wrapperNotice.initializeNotice(orientation, location, offset);
	}

	public static void showNotice() {
		activity.wrapperNotice.showNotice();
	}

	public static void hideNotice() {
		activity.wrapperNotice.hideNotice();
	}

	public static void destroyNotice() {
		activity.wrapperNotice.destroyNotice();
	}

	public static void useTestServerEx(String appid) {
		activity.wrapperNotice.useTestServerEx(appid);
	}

	public static void initializeNoticeEx(int orientation, int location, int offset, int forceOrientation, int width, int height) {
		activity.wrapperNotice.initializeNoticeEx(orientation, location, offset, forceOrientation, width, height);
	}

	public static void setGameResolution(int originWidth, int originHeight) {
		activity.wrapperNotice.setGameResolution(originWidth, originHeight);
	}

	public static void suspend() {
		activity.wrapperNotice.suspend();
	}

	public static void resume() {
		activity.wrapperNotice.resume();
	}

	public static void reset() {
		activity.wrapperNotice.reset();
	}

	// REWARD(3)를 받은 엔진이 보상 양을 읽는다
	public static int getReward() {
		return activity.wrapperNotice.getReward();
	}

	public static boolean bannerState() {
		return activity.wrapperNotice.bannerState();
	}

	public static int getVersion() {
		return activity.wrapperNotice.getVersion();
	}

	private static void queueEvent(Runnable r) {
		// glView must be set through setGLSurfaceView before any callNative method runs.
		glView.queueEvent(r);
	}

	/**
	 * These are implemented in the engine's native library, which must be loaded before any of
	 * them is called.
	 */
	private static native void nativeUserInput(int cb, int index, int code);
	private static native void nativeDefaultUserInput();
	private static native void nativeDownloadProcess();
	private static native void nativeForceStopDownload();
	private static native void nativeInAppResultCB(int state, int itemNumber, String itemID, int errValue, int errCode);
	private static native void nativeResultPostNotice(int type);
}
