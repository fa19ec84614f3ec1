/*
 * Application lifecycle values whose toString adds a prefix to the name, so STOP prints as
 * APPLICATION_STOP.
 */
package com.amazon.android.j;

import com.amazon.android.o.f;

public enum d implements f {
    CREATE,
    DESTROY,
    START,
    STOP;

    @Override
    public final String toString() {
        return "APPLICATION_" + name();
    }
}
