/* Stand-in for the store licence library's listener interface (com.samsung.zirconia). */
package com.samsung.zirconia;

public interface LicenseCheckListener {
	void licenseCheckedAsValid();

	void licenseCheckedAsInvalid();
}
