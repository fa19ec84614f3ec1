/*
 * Pairs an application lifecycle value from enum d with the Application it concerns. Its a()
 * method returns that lifecycle value as an f.
 */
package com.amazon.android.j;

import android.app.Application;

import com.amazon.android.o.f;

public final class a implements com.amazon.android.o.d {
    private final d a;
    private final Application b;

    public a(d state, Application application) {
        this.a = state;
        this.b = application;
    }

    @Override
    public final f a() {
        return this.a;
    }
}
