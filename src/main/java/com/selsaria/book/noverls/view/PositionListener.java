/*
 * Receives a new integer position whenever an implementer reports a change.
 */
package com.selsaria.book.noverls.view;

public interface PositionListener {
    void onPositionChanged(int i);
}
