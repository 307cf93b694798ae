package com.selsaria.book.noverls.ui.widget.colorpicker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the picker's colours to its listeners on the main thread: what 1 the background colour,
 * 2 the text colour (both in arg1); 3 counts the moves and needs no listener.
 */
class ColorPickerHandler extends Handler {

    final ViewColorPickerDialog dialog;

    ColorPickerHandler(ViewColorPickerDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && dialog.bgColorListener != null) {
            dialog.bgColorListener.onCustomBgColorChanged(msg.arg1);
        } else if (msg.what == 2 && dialog.tcColorListener != null) {
            dialog.tcColorListener.onCustomTcColorChanged(msg.arg1);
        }
    }
}
