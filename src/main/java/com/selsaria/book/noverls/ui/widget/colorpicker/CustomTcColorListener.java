package com.selsaria.book.noverls.ui.widget.colorpicker;

/**
 * Hears the text colour picked in ViewColorPickerDialog, while the handle moves.
 */
public interface CustomTcColorListener {
    void onCustomTcColorChanged(int color);
}
