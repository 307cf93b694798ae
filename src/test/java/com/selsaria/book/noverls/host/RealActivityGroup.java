package com.selsaria.book.noverls.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host glue (tests and the start command): lets the real ActivityGroup code run under Robolectric.
 */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
