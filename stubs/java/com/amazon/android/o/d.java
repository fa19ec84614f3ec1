/* Stand-in for a type of a store DRM library (com.amazon.android.o.d): an event that names its state. */
package com.amazon.android.o;

public interface d {
	f a();
}
