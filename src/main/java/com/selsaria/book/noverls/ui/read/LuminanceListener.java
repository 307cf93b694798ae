package com.selsaria.book.noverls.ui.read;

/**
 * Hears the brightness chosen in ViewLuminanceSet (1..100; 0 gives it back to the system).
 */
public interface LuminanceListener {
    void onLuminanceChanged(int luminance);
}
