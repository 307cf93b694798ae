package com.selsaria.book.noverls.model;

/**
 * The app's online configuration, reloaded each time a screen enters.
 */
public interface AppConfig {

    void reload();
}
