/*
 * Stand-in for the store licence library (com.samsung.zirconia.Zirconia), which asks the store's
 * licence server whether this install is licensed. There is no licence server here, so the check
 * always refuses: checkLicense answers licenseCheckedAsInvalid on a background thread, as the real
 * check answers asynchronously, and getError() reports EZIRCONIA_CANNOT_CHECKD.
 */
package com.samsung.zirconia;

import android.app.Activity;

public class Zirconia {
	public static final int EZIRCONIA_SUCCESS = 0;
	public static final int EZIRCONIA_NOT_PURCHASED = 11;
	public static final int EZIRCONIA_CLIENT_MISMATCH = 21;
	public static final int EZIRCONIA_VERSION_MISMATCH = 22;
	public static final int EZIRCONIA_INVALID_VALUE = 23;
	public static final int EZIRCONIA_CANNOT_CHECKD = 31;
	public static final int EZIRCONIA_LICENSE_MISMATCH = 50;
	public static final int EZIRCONIA_RECEIVE_FAILED = 61;
	public static final int EZIRCONIA_SEND_FAILED = 62;
	public static final int EZIRCONIA_SERVER_MISMATCH = 71;
	public static final int EZIRCONIA_KEY_CREATION_FAILED = 81;
	public static final int EZIRCONIA_APPLICATION_MODIFIED = 82;

	private final Activity activity;
	private LicenseCheckListener listener;
	private volatile int error = EZIRCONIA_SUCCESS;

	public Zirconia(Activity activity) {
		this.activity = activity;
	}

	public void setLicenseCheckListener(LicenseCheckListener listener) {
		this.listener = listener;
	}

	public void checkLicense(boolean useCachedLicense, boolean silent) {
		final LicenseCheckListener l = listener;
		new Thread("Zirconia") {
			public void run() {
				// No licence server can be reached for this package: the check cannot be made.
				error = EZIRCONIA_CANNOT_CHECKD;
				if (l != null)
					l.licenseCheckedAsInvalid();
			}
		}.start();
	}

	public int getError() {
		return error;
	}
}
