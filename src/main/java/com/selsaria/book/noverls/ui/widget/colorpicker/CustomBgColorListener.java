package com.selsaria.book.noverls.ui.widget.colorpicker;

/**
 * Hears the background colour picked in ViewColorPickerDialog, while the handle moves.
 */
public interface CustomBgColorListener {
    void onCustomBgColorChanged(int color);
}
