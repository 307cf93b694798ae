package com.selsaria.book.noverls.read;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;

/**
 * The colours and art of a reading screen, by day or by night. Type 2 means the background is a
 * drawable resource, else a colour.
 */
public class ReadTheme {

    private static final ReadTheme DAY = new ReadTheme(1, 0xfff6f1e7, 0xff3a3025);
    private static final ReadTheme NIGHT = new ReadTheme(1, 0xff1e1e1e, 0xff8c8c8c);

    private final int type;
    private final int background;
    private final int textColor;

    private ReadTheme(int type, int background, int textColor) {
        this.type = type;
        this.background = background;
        this.textColor = textColor;
    }

    /** The theme of the reading settings' night mode. */
    public static ReadTheme current() {
        return ServiceLocator.getDataManager().isNightMode() ? NIGHT : DAY;
    }

    public int getType() {
        return type;
    }

    public int getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getDividerResource() {
        return this == NIGHT ? R.drawable.read_divider_night : R.drawable.read_divider;
    }

    public int getIndicatorResource() {
        return R.drawable.read_tab_indicator;
    }

    public int getCatalogIconResource() {
        return R.drawable.catalog_item_icon;
    }

    public int getPageNumberBackground() {
        return this == NIGHT ? R.drawable.page_number_bg_night : R.drawable.page_number_bg;
    }
}
