package com.selsaria.book.noverls.read;

/**
 * The colours and drawables of one reading theme. Type 2 means the background is a drawable
 * resource; otherwise it is a colour.
 */
public class ReadTheme {

	private final int type;
	private final int background;
	private final int textColor;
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
