/*
 * Applies the colour chosen in the picker dialog when it is confirmed. The preview swatch takes
 * the colour, and colorType decides whether it becomes CustomThemeActivity's background colour or
 * text colour. Nothing is written to the activity before the confirm button is pressed.
 */
package com.selsaria.book.noverls.activity;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.selsaria.book.noverls.view.colorPicker.ColorPicker;

class ColorPickConfirmListener implements DialogInterface.OnClickListener {
    final CustomThemeActivity activity;

    /**
     * Swatch that shows the confirmed colour.
     */
    private final ImageView preview;

    /**
     * 颜色选择控件
     */
    private final ColorPicker colorPicker;

    /**
     * 颜色类型
     */
    private final int colorType;

    ColorPickConfirmListener(CustomThemeActivity activity,
                             ImageView preview,
                             ColorPicker colorPicker,
                             int colorType) {
        this.activity = activity;
        this.preview = preview;
        this.colorPicker = colorPicker;
        this.colorType = colorType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preview.setBackgroundColor(colorPicker.getColor());

        // Only 0 selects the background; any other value, not just 1, sets the text colour.
        if (colorType == 0) {
            activity.bgColor = colorPicker.getColor();
        } else {
            activity.textColor = colorPicker.getColor();
        }
    }
}
