package com.selsaria.book.noverls.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Host glue: lets the real TabActivity code run under Robolectric.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
