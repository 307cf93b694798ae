package com.selsaria.book.noverls.model;

/**
 * The online configuration of Reader: a reload refreshes the online params, at most once a minute.
 */
public class DrawMode implements AppConfig {

    @Override
    public void reload() {
        Reader.getInstance().refreshConfigIfStale();
    }
}
