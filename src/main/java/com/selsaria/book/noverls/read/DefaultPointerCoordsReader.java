/*
 * Writes each pointer's x,y into posOut as pairs and returns how many were written.
 */
package com.selsaria.book.noverls.read;

import android.view.MotionEvent;

public class DefaultPointerCoordsReader implements PointerCoordsReader {
	@Override
	public int readPointers(MotionEvent event, float[] posOut) {
		int posIdx = 0;
		int count = event.getPointerCount();
		
		// A 5-float buffer holds 2 pointers, so a 3-finger touch returns 2.
		if (posOut.length / 2 < count) {
			count = posOut.length / 2;
		}
		
		for (int i = 0; i < count; ++i) {
			posOut[posIdx++] = event.getX(i);
			posOut[posIdx++] = event.getY(i);
		}
		
		return count;
	}
}
