package com.selsaria.book.noverls.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host glue: lets the real TabHost.TabSpec code run under Robolectric.
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
