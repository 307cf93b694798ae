package com.selsaria.book.noverls.model;

import android.view.WindowManager;

/**
 * The reader's page settings.
 */
public interface ReadSettings {

    void setListener(ReadSettingsListener listener);

    boolean isFullScreen();

    void setFullScreen(boolean fullScreen);

    boolean isPortrait();

    void toggleOrientation();

    /** 1 slide, 2 simulated page curl. */
    int getTurnMode();

    void setTurnMode(int mode);

    /** Auto read speed, 1..20. */
    int getSpeed();

    void setSpeed(int speed);

    int getFontSize(WindowManager windowManager);

    void setFontSize(int fontSize);

    boolean isDayMode();

    boolean isNightMode();

    void toggleDayMode();

    /** Brightness 1..100 of the current day or night mode; 0 leaves it to the system. */
    int getBrightness();

    void setBrightness(int brightness);

    int getLuminanceMode();

    void setLuminance(int luminance);

    /** 0..7; 7 is the custom colour. */
    int getBackgroundIndex();

    void setBackgroundIndex(int index);

    /** The text style of the pages: the background index by day, 8 at night. */
    int getPageStyleIndex();

    int getTextColor();

    int getCustomBackgroundColor();

    void setCustomBgColor(int color, float[] position);

    void setCustomTcColor(int color, float[] position);

    void setCustomBgReff(float reff);

    void setCustomTcReff(float reff);

    float[] getCustomBgRgb();

    float[] getCustomTcRgb();

    float getCustomBgReff();

    float getCustomTcReff();
}
