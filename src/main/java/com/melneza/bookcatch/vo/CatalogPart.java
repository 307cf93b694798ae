/*
 * A pair of start and end catalogs marking a range. The index getters return 0 for a missing end,
 * so a null bound cannot be told apart from one at index 0.
 */
package com.melneza.bookcatch.vo;

public class CatalogPart {

	private BookCatalog end, start;

	public CatalogPart() {

	}

	public CatalogPart(BookCatalog start, BookCatalog end) {
		this.start = start;
		this.end = end;
	}

	public BookCatalog getEnd() {
		return end;
	}

	public int getEndIndex() {
		return end == null ? 0 : end.getIndex();
	}

	public BookCatalog getStart() {
		return start;
	}

	public int getStartIndex() {
		return start == null ? 0 : start.getIndex();
	}

	public void setEnd(BookCatalog end) {
		this.end = end;
	}

	public void setStart(BookCatalog start) {
		this.start = start;
	}

}
