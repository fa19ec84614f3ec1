package com.daldavel.hub.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.daldavel.hub.api.CSHubSettings;
import com.daldavel.hub.api.CSHubType;
import com.daldavel.hub.api.async.AsyncLogin;
import com.daldavel.hub.api.async.AsyncSessionKeyLogin;
import com.daldavel.hub.api.ui.Dashboard;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.rosemary.RosemarySharedData;
import com.daldavel.hub.util.Util;

/**
 * 게임(네이티브 엔진)과 허브를 잇는 다리.
 * 엔진이 부르는 static 진입점과, 엔진으로 돌려주는 native 콜백들.
 */
public class HubConstant {

	/** 게임 액티비티 */
	public static Activity		mainActivity				= null;
	/** 게임 패키지 이름 (HubInitializeJNI 다음에 게임이 넣는다) */
	public static String		APPID						= "";
	/** 가입 추가정보 뒤 로그인 화면으로 넘어갈지 */
	public static boolean		isForwardingActivityLogin	= false;

	private static String		joinTempPassword			= "";
	private static String		joinTempEmail				= "";
	private static String		joinTempUsername			= "";

	/** 엔진으로: 사용자 정보 (uid, nickname, comment, status, gender, bloodtype, friendtype, countryCode, countryName, pubavatar, privavatar) */
	public static native void callHubAddUserData(String[] data, int count);
	/** 엔진으로: 엔진이 요청한 일(callbackId)의 결과 */
	public static native void HubCallback(int callbackId, int result);
	/** 엔진으로: 허브 명령의 결과 (HubCommandType 순서) */
	private static native void HubCommandCallback(int command, int result);
	/** 엔진으로: 허브 이벤트 (HubEventType 순서) */
	private static native void HubEventCallback(int event);

	/**
	 * 게임 시작 시 호출. 게임 액티비티를 잡아 두고, APPID 가 들어온 뒤 게임 UI 스레드에서 허브를 초기화한다.
	 */
	public static void HubInitializeJNI(final Activity act) {
		mainActivity = act;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				CSHubSettings settings = new CSHubSettings();
				settings.gameIndex = APPID;
				settings.appid = APPID;
				settings.platform = CSHubInternal.getPlatform(act);
				settings.device = CSHubInternal.getDevice(act);
				settings.apiDefaultVersion = "1.0";
				settings.apiCountryCode = act.getResources().getConfiguration().locale.getLanguage();
				CSHubInternal.initialize(act, settings, new HubDashboardDelegate());
			}
		});
	}

	/** 엔진이 부른다: 게임 위에 허브(대시보드)를 tabIndex 탭으로 연다. 매니페스트 설정이 맞지 않으면 열지 않는다. */
	public static void HubShowDashboard(int tabIndex) {
		if (!CSHubInternal.validateManifest(mainActivity)) {
			CSHubInternal.log("hub", "HubShowDashboard: manifest check failed");
			return;
		}
		Dashboard.open(mainActivity, tabIndex);
	}

	public static void HubUseTestServer() {
		RosemarySharedData.useTestServer();
	}

	/** 엔진의 로그인 요청: 결과는 HubCallback(callbackId, 0 / -36 / -66 / -1) */
	public static void HubLogin(String id, String password, int callbackId) {
		new AsyncLogin(mainActivity, new PasswordLoginDelegate(password, callbackId)).request(id, password);
	}

	/**
	 * 엔진의 로그인 요청 (환영 배너): showWelcome 이면 대시보드가 닫혀 있을 때 환영 배너를 띄운다.
	 * encodePassword 면 엔진에 넘길 가입 임시 비밀번호를 encodePassword() 형태로 둔다.
	 */
	public static void HubLoginWithWelcome(String id, String password, boolean showWelcome, boolean encodePassword, int callbackId) {
		new AsyncLogin(mainActivity, new WelcomeLoginDelegate(showWelcome, encodePassword, password, callbackId)).request(id, password);
	}

	/** 엔진의 자동 로그인 요청: 지난 로그인의 세션키로 다시 로그인한다 */
	public static void HubLoginWithSessionKey(int callbackId) {
		new AsyncSessionKeyLogin(mainActivity, new SessionKeyLoginDelegate(callbackId)).request();
	}

	/** 비밀번호 찾기 페이지 */
	public static String HubGetForgotURL() {
		return RosemarySharedData.getForgotUrl();
	}

	/** 엔진에 넘기는 비밀번호 형태 (서버에 보내는 것과 같은 MD5) */
	public static String encodePassword(String password) {
		return Util.getMD5Hash(password.getBytes());
	}

	/** 허브 명령 결과를 허브 스레드에서 엔진으로 보낸다 */
	public static void postHandlerForCallback(final CSHubType.HubCommandType type, final int result) {
		CSHubInternal.getInstance().getMainHandler().post(new Runnable() {
			public void run() {
				HubCommandCallback(type.ordinal(), result);
			}
		});
	}

	/** 허브 이벤트를 허브 스레드에서 엔진으로 보낸다 */
	public static void postHandlerForEventCallback(final CSHubType.HubEventType type) {
		CSHubInternal.getInstance().getMainHandler().post(new Runnable() {
			public void run() {
				HubEventCallback(type.ordinal());
			}
		});
	}

	public static void setJoinTempPassword(String password) {
		joinTempPassword = password;
	}

	public static void setJoinTempEmail(String email) {
		joinTempEmail = email;
	}

	public static void setJoinTempUsername(String username) {
		joinTempUsername = username;
	}
}
