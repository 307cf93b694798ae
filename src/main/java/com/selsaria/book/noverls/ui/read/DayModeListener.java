package com.selsaria.book.noverls.ui.read;

/**
 * Hears the day/night switch of ViewLuminanceSet.
 */
public interface DayModeListener {
    void onDayNightToggle();
}
