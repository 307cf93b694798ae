/*
 * Receives one int array through a single method.
 */
package com.selsaria.book.noverls.read;

public interface IntArrayCallback {
	public void onResult(int[] result);
}
