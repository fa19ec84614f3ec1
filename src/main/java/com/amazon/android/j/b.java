package com.amazon.android.j;

import android.app.Activity;

import com.amazon.android.o.f;

/**
 * Pairs an activity lifecycle value from enum c with its Activity. a() returns the value as an f,
 * and the public field exposes the activity.
 */
public final class b implements com.amazon.android.o.d {
    private final c b;
    public final Activity a;

    public b(c activityState, Activity activity) {
        this.b = activityState;
        this.a = activity;
    }

    @Override
    public final f a() {
        return this.b;
    }
}
