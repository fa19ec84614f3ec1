/* Stand-in for a type of a store DRM library (com.amazon.android.o.f): a marker for lifecycle states. */
package com.amazon.android.o;

public interface f {
}
