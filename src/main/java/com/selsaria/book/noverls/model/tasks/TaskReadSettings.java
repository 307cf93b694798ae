/*
 * Reads and writes each setting in Reader's shared preferences on every call and keeps no copy of
 * its own. Setters for full screen, turn mode, font size and luminance notify the single listener
 * after saving; the other setters only save. Brightness is stored separately for day and night.
 * The text colour follows from day mode, the background index and a custom colour.
 */
package com.selsaria.book.noverls.model.tasks;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selsaria.book.noverls.model.ReadSettings;
import com.selsaria.book.noverls.model.ReadSettingsListener;
import com.selsaria.book.noverls.model.Reader;

/**
 * The reader's page settings, rebuilt by Reader after the last exit. They are kept in Reader's
 * preferences "common"; a change of full screen, font size, brightness or page turn is told to
 * the listener.
 */
public class TaskReadSettings implements ReadSettings {

    /** Text colours on the backgrounds 0..6 (7 is the custom colour) and at night (8). */
    static final int[] TEXT_COLORS = {0xFF3B2F1E, 0xFF2E3A2A, 0xFF9A9A9A, 0xFF333333, 0xFF3A2A1A, 0xFF1F2F3F,
            0xFF2A2A2A, 0, 0xFF606060};

    /**
     * One listener only: setListener replaces it, and null stops the notices.
     */
    private ReadSettingsListener listener;

    private SharedPreferences prefs() {
        return Reader.getInstance().getPreferences();
    }

    private void put(String key, int value) {
        // commit writes synchronously, so each put blocks until its value is stored.
        prefs().edit().putInt(key, value).commit();
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    private void put(String key, float value) {
        prefs().edit().putFloat(key, value).commit();
    }

    @Override
    public void setListener(ReadSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isFullScreen() {
        return prefs().getBoolean("read_full_screen", false);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        put("read_full_screen", fullScreen);
        if (listener != null) {
            listener.onLayoutChanged();
        }
    }

    @Override
    public boolean isPortrait() {
        return prefs().getBoolean("read_portrait", true);
    }

    @Override
    public void toggleOrientation() {
        // Saves the flipped value without telling the listener.
        put("read_portrait", !isPortrait());
    }

    @Override
    public int getTurnMode() {
        // Defaults to 1; the listener is told scroll mode only for mode 2.
        return prefs().getInt("read_turn_mode", 1);
    }

    @Override
    public void setTurnMode(int mode) {
        put("read_turn_mode", mode);
        if (listener != null) {
            listener.onScrollModeChanged(mode == 2);
        }
    }

    @Override
    public int getSpeed() {
        return prefs().getInt("read_speed", 5);
    }

    @Override
    public void setSpeed(int speed) {
        put("read_speed", speed);
    }

    /**
     * The saved size, else one that puts about 18 characters on a line of the screen (16..80,
     * even).
     */
    @Override
    public int getFontSize(WindowManager windowManager) {
        // 0 means no size has been saved yet.
        int size = prefs().getInt("read_font_size", 0);
        if (size == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Example: a 1080x1920 screen gives 1080 / 18 = 60, already even and inside 16..80. A
            // 480-wide screen gives 26.
            size = Math.max(16, Math.min(80, Math.min(metrics.widthPixels, metrics.heightPixels) / 18 / 2 * 2));
        }
        return size;
    }

    @Override
    public void setFontSize(int fontSize) {
        // Compared with the stored value, not the computed default, so the first set of any
        // nonzero size saves and notifies, even when it equals that default.
        if (prefs().getInt("read_font_size", 0) != fontSize) {
            put("read_font_size", fontSize);
            if (listener != null) {
                listener.onFontChanged(fontSize);
            }
        }
    }

    @Override
    public boolean isDayMode() {
        return prefs().getBoolean("read_day_mode", true);
    }

    @Override
    public boolean isNightMode() {
        return !isDayMode();
    }

    @Override
    public void toggleDayMode() {
        put("read_day_mode", !isDayMode());
    }

    private String brightnessKey() {
        // Day mode picks which key get and set use, so toggling day mode switches the brightness
        // in play.
        return isDayMode() ? "read_brightness_day" : "read_brightness_night";
    }

    @Override
    public int getBrightness() {
        // Defaults are 0 by day and 20 at night.
        return prefs().getInt(brightnessKey(), isDayMode() ? 0 : 20);
    }

    @Override
    public void setBrightness(int brightness) {
        put(brightnessKey(), brightness);
    }

    @Override
    public int getLuminanceMode() {
        // Luminance is the same stored brightness; only setLuminance notifies the listener.
        return getBrightness();
    }

    @Override
    public void setLuminance(int luminance) {
        setBrightness(luminance);
        if (listener != null) {
            listener.onBrightnessChanged(luminance);
        }
    }

    @Override
    public int getBackgroundIndex() {
        return prefs().getInt("read_bg_index", 0);
    }

    @Override
    public void setBackgroundIndex(int index) {
        put("read_bg_index", index);
    }

    @Override
    public int getPageStyleIndex() {
        // At night the saved background is ignored and style 8 is used.
        return isDayMode() ? getBackgroundIndex() : 8;
    }

    @Override
    public int getTextColor() {
        int style = getPageStyleIndex();
        // Style 7 reads the custom colour, default 0xFF222222, so TEXT_COLORS[7] is never read
        // here. Other styles index the table directly.
        return style == 7 ? prefs().getInt("read_custom_tc", 0xFF222222) : TEXT_COLORS[style];
    }

    @Override
    public int getCustomBackgroundColor() {
        return prefs().getInt("read_custom_bg", 0xFFF5ECD9);
    }

    @Override
    public void setCustomBgColor(int color, float[] position) {
        // Each put commits on its own, so the colour and its two position values are three
        // separate writes.
        put("read_custom_bg", color);
        put("read_custom_bg_x", position[0]);
        put("read_custom_bg_y", position[1]);
    }

    @Override
    public void setCustomTcColor(int color, float[] position) {
        put("read_custom_tc", color);
        put("read_custom_tc_x", position[0]);
        put("read_custom_tc_y", position[1]);
    }

    @Override
    public void setCustomBgReff(float reff) {
        put("read_custom_bg_reff", reff);
    }

    @Override
    public void setCustomTcReff(float reff) {
        put("read_custom_tc_reff", reff);
    }

    @Override
    public float[] getCustomBgRgb() {
        // Returns a new two-element array on each call: the saved x and y, with defaults 0.1 and
        // 0.2.
        return new float[]{prefs().getFloat("read_custom_bg_x", 0.1f), prefs().getFloat("read_custom_bg_y", 0.2f)};
    }

    @Override
    public float[] getCustomTcRgb() {
        return new float[]{prefs().getFloat("read_custom_tc_x", 0.6f), prefs().getFloat("read_custom_tc_y", 0.9f)};
    }

    @Override
    public float getCustomBgReff() {
        // Defaults to 0 when nothing has been saved.
        return prefs().getFloat("read_custom_bg_reff", 0f);
    }

    @Override
    public float getCustomTcReff() {
        return prefs().getFloat("read_custom_tc_reff", 0f);
    }
}
