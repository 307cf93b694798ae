package com.selsaria.book.noverls.ui.local_read.txt;

/**
 * Why the TXT catalog is open: kInReading moves the open book to the chapter tapped.
 */
public enum CatalogType {
	kInReading;

	/**
	 * The mode of an ordinal, or null for an unknown one.
	 */
	public static CatalogType fromOrdinal(int ordinal) {
		return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
	}
}
