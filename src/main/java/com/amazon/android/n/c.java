/*
 * A cached value with an expiry date that is treated as non-expirable. If its expiration hook runs
 * anyway, it only logs an error, and only when error logging is on.
 */
package com.amazon.android.n;

import com.amazon.android.framework.util.KiwiLogger;

import java.util.Date;

final class c extends b {
    private d b;

    c(d cache, Object value, Date expiry) {
        super(value, expiry);
        this.b = cache;
    }

    @Override
    protected final void doExpiration() {
        if (KiwiLogger.ERROR_ON) {
            d.a_3.error("Woah, non-expirable value was expired!!!!");
        }
    }
}
