package com.daldavel.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host configuration: replaces Robolectric's TabHost stand-in so the real TabHost code runs (tab indicators, tab content). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
