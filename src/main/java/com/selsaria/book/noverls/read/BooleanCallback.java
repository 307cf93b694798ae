/*
 * Receives one boolean result through a single method.
 */
package com.selsaria.book.noverls.read;

public interface BooleanCallback {
	public void onResult(boolean result);
}
