package com.selsaria.book.noverls.ui.read;

/**
 * The state of a touch on the pages: none, a press not yet moved, a drag to the left or right.
 */
public enum TouchState {
    kNone, kWaiting, kMoveToLeft, kMoveToRight
}
