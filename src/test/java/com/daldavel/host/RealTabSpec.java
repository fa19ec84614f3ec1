package com.daldavel.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host configuration: replaces Robolectric's TabSpec stand-in so the real TabSpec (indicator, content intent) is used. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
