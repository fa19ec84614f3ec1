/*
 * Static helpers with no shared state: a root check from build tags and fixed su paths, an OK-only
 * dialog that closes the activity, hex digests through MessageDigest, and UTF-8 Base64 encoding.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;

public class WrapperUtility {

	// 루팅된 단말에서 보이는 su 바이너리와 관리 앱
	private static final String[] ROOT_FILES = {
		"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
		"/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su",
		"/system/app/Superuser.apk"
	};

	// 루팅 여부: 테스트 키로 빌드된 시스템이거나 su가 있으면 true
	public static boolean IsCracked() {
		// Build.TAGS can be null, so it is checked before contains; the first match, tag or file,
		// ends the search.
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys"))
			return true;

		for (int i = 0; i < ROOT_FILES.length; i++) {
			if (new File(ROOT_FILES[i]).exists())
				return true;
		}
		return false;
	}

	// 확인 버튼만 있는 Dialog를 띄우고, 누르면 Activity를 종료한다
	public static void ShowDialogBeforeExit(final Activity activity, final String title, final String message) {
		// Posted with runOnUiThread, so it can be called from a thread other than the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Not cancelable, so Back cannot dismiss it; OK is the only way out, and it
				// finishes the activity.
				new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								activity.finish();
							}
						})
						.show();
			}
		});
	}

	/**
	 * Returns null when MessageDigest.getInstance rejects the algorithm name; the error is only
	 * printed.
	 */
	private static byte[] getHash(byte[] input, final String algo) {
		byte[] out = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(algo);
			digest.update(input);
			out = digest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Each digest byte becomes two lowercase hex digits; %02x prints a negative byte as unsigned,
	 * so (byte) -1 gives "ff" and 10 gives "0a".
	 */
	public static String getHashHex(byte[] data_, final String algo) {
		String out = "";
		byte[] digest = getHash(data_, algo);
		for (int i = 0; i < digest.length; i++) {
			out += String.format("%02x", digest[i]);
		}
		return out;
	}

	// 실패하면 null
	public static String encodeBase64(String data) {
		try {
			// NO_WRAP keeps the result on one line with no trailing newline.
			return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
