package com.selsaria.book.noverls.model;

/**
 * The app's online configuration, reloaded each time a screen enters.
 */
public interface AppConfig {

    void reload();

    /**
     * 1 when the book detail page shows its recommended ad.
     */
    int getState();

    /**
     * 1 shows the jokes tab of the entertainment screen.
     */
    int getJokeState();

    /**
     * 1 shows the news tab of the entertainment screen.
     */
    int getNewsState();
}
