package com.selsaria.book.noverls.ui.local_read.epub;

/**
 * Why the EPUB catalog is open: kInReading, from the reader.
 */
public enum EpubCatalogMode {
	kInReading
}
