package com.selsaria.book.noverls.model.reporting;

/**
 * Book search against the app server.
 */
public class DefaultSearchManager implements SearchManager {
}
