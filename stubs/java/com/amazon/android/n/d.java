/* Stand-in for a type of a store DRM library (com.amazon.android.n.d): the cache, holding its logger. */
package com.amazon.android.n;

import com.amazon.android.framework.util.KiwiLogger;

public class d {
	public static final KiwiLogger a_3 = new KiwiLogger("ExpirableValueDataStore");
}
