/*
 * Receives one long value through a single method.
 */
package com.selsaria.book.noverls.read;

public interface LongCallback {
	public void onResult(long l);
}
