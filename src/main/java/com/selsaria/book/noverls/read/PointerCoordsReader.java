/*
 * Reads touch pointer coordinates from a MotionEvent into a flat float array and returns a count.
 */
package com.selsaria.book.noverls.read;

import android.view.MotionEvent;

public interface PointerCoordsReader {
	int readPointers(MotionEvent event, float[] posOut);
}
