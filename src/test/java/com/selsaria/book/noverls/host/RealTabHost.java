package com.selsaria.book.noverls.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host glue: lets the real TabHost draw its tab bar and switch its content under Robolectric.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
