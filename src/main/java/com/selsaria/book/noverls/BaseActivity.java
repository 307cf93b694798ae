package com.selsaria.book.noverls;

import android.app.Activity;

/**
 * The base of the main screen's tab pages (shelf, store, book lists, book club, entertainment).
 */
public class BaseActivity extends Activity {
}
