package com.selsaria.book.noverls.model.network;

/**
 * The store's catalog as the app server serves it.
 */
public class NetworkBookCatalog implements BookCatalog {
}
