package com.selsaria.book.noverls.model.network;

/**
 * The store's catalog: ranks and categories.
 */
public interface BookCatalog {
}
