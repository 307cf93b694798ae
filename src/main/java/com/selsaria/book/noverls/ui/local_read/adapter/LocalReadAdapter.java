package com.selsaria.book.noverls.ui.local_read.adapter;

/**
 * The shelf of local TXT and EPUB books.
 */
public class LocalReadAdapter {
}
