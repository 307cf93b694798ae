package com.selsaria.book.noverls.model;

/**
 * Hears the reader's settings change: full screen, font size, brightness and the page turn.
 */
public interface ReadSettingsListener {
    void onLayoutChanged();

    void onFontChanged(int fontSize);

    void onBrightnessChanged(int brightness);

    void onScrollModeChanged(boolean simulate);
}
