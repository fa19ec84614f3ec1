/* Stand-in for the outside shield library's PackageManager indirection: makes the plain framework call it wraps. */
package shield;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageManagerBridge {
	public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags) throws PackageManager.NameNotFoundException {
		return pm.getPackageInfo(packageName, flags);
	}
}
