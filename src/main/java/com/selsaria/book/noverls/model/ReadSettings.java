package com.selsaria.book.noverls.model;

/**
 * The reader's page settings.
 */
public interface ReadSettings {
}
