package com.selsaria.book.noverls.ui;

/**
 * An ActionSheet's row: a plain action, or the cancel row at the bottom.
 */
public enum ActionSheetStyle {
    kNone, kCancelAction
}
