/*
 * Holds the hub's process-wide state in one instance created by initialize: the host Activity,
 * settings, delegate and logged-in user. Its constructor starts a looper thread that supplies the
 * shared Handler, and it seeds the Rosemary shared data from the settings. The device identity
 * helpers cache their first result. validateManifest checks the app's declared activities and
 * permission, and loginUser and logoutUser keep the current user in step with the delegate
 * callbacks.
 */
package com.daldavel.hub.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daldavel.hub.activity.ActivityFriendsEx;
import com.daldavel.hub.api.CSHubDelegate;
import com.daldavel.hub.api.CSHubSettings;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.LocalStorage;
import com.daldavel.hub.rosemary.Rosemary;
import com.daldavel.hub.util.Util;

import java.io.File;

@SuppressWarnings("unused")
public class CSHubInternal {

	/** global instance */
	private static CSHubInternal instance = null;
	private Activity mainActivity = null;
	/**
	 * Written by the MainHandlerLooper thread once its looper is prepared, so it stays null until
	 * that thread has run.
	 */
	Handler mainHandler = null;
	private CurrentUser currentUser = null;
	private CSHubSettings settings = null;
	private CSHubDelegate delegate = null;

	/**
	 * udid and macBase64 stay null until their getters first compute and cache them.
	 */
	private String udid;
	private String macBase64;

	// Rosemary variable
	public Rosemary				rosemary		= null;

	/**
	 * The looper thread is started before Rosemary is built. Rosemary's constructor overwrites the
	 * static RosemarySharedData fields, so any further instance would replace the shared API
	 * settings.
	 */
	public CSHubInternal(Activity act, CSHubSettings settings) {

		mainActivity = act;
		this.settings = settings;

		/** main handler thread */
		new Thread(new MainHandlerLooper(this)).start();

		// rosemary
		rosemary = new Rosemary	(
									settings.gameIndex,
									settings.appid,
									settings.platform,
									settings.device,
									settings.apiDefaultVersion,
									settings.apiParticularVersion,
									settings.apiCountryCode
								);

	}
	
	public static String getDevice(Context parent) {
		return android.os.Build.MODEL;
	}

	/**
	 * format string = "Android OS 2.1"
	 */
	public static String getPlatform(Context parent) {
		return "Android OS " + Build.VERSION.RELEASE;
	}

	public static String getIMEI(Context parent){
		TelephonyManager      	gsm = (TelephonyManager)parent.getSystemService(Context.TELEPHONY_SERVICE);
		return gsm.getDeviceId();
	}

	synchronized public static CSHubInternal getInstance() {

		return instance;
	}

	/**
	 * Only the first call creates the instance and stores the delegate. Later calls return false
	 * and ignore their arguments, and getInstance returns null until this has run.
	 */
	public static boolean initialize(Activity act, CSHubSettings settings, CSHubDelegate delegate) {

		if (instance != null)
			return false;

		instance = new CSHubInternal(act, settings);
		instance.delegate = delegate;

		return true;
	}

	/**
	 * Writes only when CSHubSettings reports debug mode, and passes a null message as "(null)".
	 */
	public static void log(String tag, String message) {

		if (!CSHubSettings.isDebugMode())
			return;

		Log.v(tag, message == null ? "(null)" : message);
	}

	/**
	 * Returns true only when every listed activity is declared in this package with orientation in
	 * its configChanges, and the INTERNET permission is held. The first failed check logs a reason
	 * (in debug mode) and returns false.
	 */
	public static boolean validateManifest(Context context) {

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			String[] requiredActivityNames = { 
			 	"com.daldavel.hub.activity.TabController",
			 	"com.daldavel.hub.activity.ActivityGroupHome",
			 	"com.daldavel.hub.activity.ActivityHome",			 		
			 	"com.daldavel.hub.activity.ActivityJoin",
			 	"com.daldavel.hub.activity.ActivityJoinAdditional",
			 	"com.daldavel.hub.activity.ActivityLogin",
			 	"com.daldavel.hub.activity.ActivityMyInfo",
			 	"com.daldavel.hub.activity.ActivityAccountEditEmail",
			 	"com.daldavel.hub.activity.ActivityAccountEditPhone",
			 	"com.daldavel.hub.activity.ActivityAccountEditRegion",
			 	"com.daldavel.hub.activity.ActivityAccountEditPassword",
			 	"com.daldavel.hub.activity.ActivityAccountEditBirthday",
			 	"com.daldavel.hub.activity.ActivityAccountEditGender",
                "com.daldavel.hub.activity.ActivityGroupGames",
				"com.daldavel.hub.activity.ActivityGames",
				"com.daldavel.hub.activity.ActivityGamesDesc"
			};

			String[] permissions = {
			  "android.permission.INTERNET"
			};

			for (String name: requiredActivityNames) {

				boolean status = false;

				for (ActivityInfo ai: pi.activities) {

					if (!ai.name.equals(name))
						continue;

					String label = ai.loadLabel(pm).toString();

					if (label != null)
						CSHubInternal.log("mj", "Label : " + label);

					// An activity that is found but lacks CONFIG_ORIENTATION fails at once, and
					// the rest of the list is not checked.
					if ((ai.configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0) {
						CSHubInternal.log(
							"CSHubInternal"
							, String.format(
								"ActivityInfo for %s has the wrong configChanges.\n" +
								"Please consult README.txt for the correct configuration."
								, name
							)
						);

						return false;
					}

					status = true;
					break;
				}

				if (!status) {
					CSHubInternal.log(
						"CSHubInternal"
						, String.format(
							"Couldn't find ActivityInfo for %s.\n" +
							"Please consult README.txt for the correct configuration."
							, name
						)
					);

					return false;
				}
			}


			for (String permission : permissions) {
				if (Util.noPermission(permission, context)) {
					return false;
				}
			}
		} catch(PackageManager.NameNotFoundException e) {
			// Reached when the context's own package name cannot be resolved.
			CSHubInternal.log(
				"CSHubInternal"
				, String.format(
					"Couldn't find PackageInfo for %s.\n" +
					"Please initialize OF with an Activity that lives in your root package."
					, context.getPackageName()
				)
			);

			return false;
		}

		return true;
	}


	public CurrentUser getCurrentUser() {

		return currentUser;
	}

	public CSHubDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Hashes the Base64 of the MAC address string with MD5 and caches the result. When Wi-Fi is
	 * off, it is switched on only to read the connection info and then switched off again.
	 */
	public String getMACBase64() {

		if (macBase64 == null) {
			WifiManager mng = (WifiManager)mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (!mng.isWifiEnabled()) {
				mng.setWifiEnabled(true);
				WifiInfo info = mng.getConnectionInfo();
				macBase64 = new String(Util.getMD5Hash(Util.encodeBase64(info.getMacAddress().getBytes())));
				mng.setWifiEnabled(false);
			}
			else {
				WifiInfo info = mng.getConnectionInfo();
				macBase64 = new String(Util.getMD5Hash(Util.encodeBase64(info.getMacAddress().getBytes())));
			}
		}

		return macBase64;
	}

	public Activity getMainActivity() {

		return mainActivity;
	}

	public Handler getMainHandler() {
		
		return instance.mainHandler;
	}

	public CSHubSettings getSettings() {
		return settings;
	}

	/**
	 * Builds the id once from the first usable source: the secure ANDROID_ID, then the telephony
	 * device ID, then getMACBase64. A source is unusable when it is null, empty or equal to the
	 * rejected literal below. An ANDROID_ID of "abc" yields "android-id-abc".
	 */
	public String getUDID() {

		if (udid == null) {

			Context context	= mainActivity.getApplicationContext();
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);			
			
			if(androidId == null || androidId.isEmpty() || androidId.equals("9774d56d682e549c")) {
			
				TelephonyManager telephonyManager	= (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	            androidId = telephonyManager.getDeviceId();
			}		
			
			if(androidId == null || androidId.isEmpty() || androidId.equals("9774d56d682e549c")) {
				androidId = getMACBase64();
			}
			
			udid = "android-id-" + androidId;
		}

		return udid;
	}

	public boolean isUserLoggedIn() {

		return (getCurrentUser() != null);
	}

	/**
	 * Keeps the user object itself but hands the delegate a clone.
	 */
	public void loginUser(CurrentUser user) {
		this.currentUser = user;
		delegate.userLoggedIn(user.getClone());
	}

	/**
	 * A non-temporary user is reported to the delegate as a clone; a temporary one is reported as
	 * null. The image cache folder under the activity's cache dir is then deleted.
	 */
	public void logoutUser() {
		CurrentUser user = null;
		try {
			if (!currentUser.isTemp()) {
				user = currentUser.getClone();
			}

			currentUser = null;
			/** 이미지 캐시 날린다. */
			Util.deleteFolder(new File(mainActivity.getCacheDir() + "/" + LocalStorage.IMAGE_CACHE_DIR + "/"));
		} catch (NullPointerException e) {
			// When currentUser is already null, isTemp throws and this return skips the cache
			// deletion. The finally block still calls userLoggedOut(null) and resets the flag.
			return;
		} finally {
			delegate.userLoggedOut(user);
			/** 로그아웃시 최초 실행 시점 변수 리셋 */

			ActivityFriendsEx.isInitInUserLoggin = false;
		}
	}
}
