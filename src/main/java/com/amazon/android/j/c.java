/*
 * Activity lifecycle values whose toString adds a prefix to the name, so START prints as
 * ACTIVITY_START.
 */
package com.amazon.android.j;

import com.amazon.android.o.f;

public enum c implements f {
    CREATE,
    DESTROY,
    RESUME,
    PAUSE,
    START,
    STOP;

    @Override
    public final String toString() {
        return "ACTIVITY_" + name();
    }
}
