package com.selsaria.book.noverls.model;

import com.selsaria.book.noverls.utils.AdSwitchConfig;

/**
 * The online configuration of Reader: a reload refreshes the online params, at most once a minute.
 */
public class DrawMode implements AppConfig {

    @Override
    public void reload() {
        Reader.getInstance().refreshConfigIfStale();
    }

    @Override
    public int getState() {
        return AdSwitchConfig.getInstance(Reader.getInstance()).getInt("bookInfoAd", 1);
    }

    @Override
    public int getJokeState() {
        return AdSwitchConfig.getInstance(Reader.getInstance()).getInt("joke_state", 1);
    }

    @Override
    public int getNewsState() {
        return AdSwitchConfig.getInstance(Reader.getInstance()).getInt("news_state", 1);
    }
}
