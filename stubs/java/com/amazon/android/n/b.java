/* Stand-in for a type of a store DRM library (com.amazon.android.n.b): a cached value with an expiry date. */
package com.amazon.android.n;

import java.util.Date;

abstract class b {
	protected final Object value;
	protected final Date expiry;

	b(Object value, Date expiry) {
		this.value = value;
		this.expiry = expiry;
	}

	protected void doExpiration() {
	}
}
