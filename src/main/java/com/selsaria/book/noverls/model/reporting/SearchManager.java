package com.selsaria.book.noverls.model.reporting;

/**
 * Book search by keyword.
 */
public interface SearchManager {
}
