/*
 * Holds the colours and resource ids of one reading theme, and hands out one of two shared,
 * unchangeable instances according to the data manager's night-mode flag. current() reads that
 * flag on every call and keeps nothing between calls, so a change of mode takes effect at the next
 * call.
 */
package com.selsaria.book.noverls.read;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;

/**
 * The colours and drawables of one reading theme. Type 2 means the background is a drawable
 * resource; otherwise it is a colour.
 */
public class ReadTheme {

	/**
	 * Both built-in themes pass type 1, so their background is read as a colour, and both pass 0
	 * for the item background; they differ in colours, divider and page-number drawables.
	 */
	private static final ReadTheme DAY = new ReadTheme(1, 0xfff6f1e7, 0xff3a3025, 0, R.drawable.read_divider,
			R.drawable.read_tab_indicator, R.drawable.catalog_item_icon, R.drawable.page_number_bg);
	private static final ReadTheme NIGHT = new ReadTheme(1, 0xff1e1e1e, 0xff8c8c8c, 0, R.drawable.read_divider_night,
			R.drawable.read_tab_indicator, R.drawable.catalog_item_icon, R.drawable.page_number_bg_night);

	/** The theme of the reading settings' night mode. */
	public static ReadTheme current() {
		return ServiceLocator.getDataManager().isNightMode() ? NIGHT : DAY;
	}

	private final int type;
	private final int background;
	private final int textColor;
	/**
	 * 0 in both built-in themes.
	 */
	private final int itemBackground;
	private final int dividerResource;
	private final int indicatorResource;
	private final int catalogIconResource;
	private final int pageNumberBackground;

	public ReadTheme(int type, int background, int textColor, int itemBackground, int dividerResource,
			int indicatorResource, int catalogIconResource, int pageNumberBackground) {
		this.type = type;
		this.background = background;
		this.textColor = textColor;
		this.itemBackground = itemBackground;
		this.dividerResource = dividerResource;
		this.indicatorResource = indicatorResource;
		this.catalogIconResource = catalogIconResource;
		this.pageNumberBackground = pageNumberBackground;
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

	public int getItemBackground() {
		return itemBackground;
	}

	public int getDividerResource() {
		return dividerResource;
	}

	public int getIndicatorResource() {
		return indicatorResource;
	}

	public int getCatalogIconResource() {
		return catalogIconResource;
	}

	public int getPageNumberBackground() {
		return pageNumberBackground;
	}
}
