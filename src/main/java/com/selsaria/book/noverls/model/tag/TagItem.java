package com.selsaria.book.noverls.model.tag;

/**
 * A short comment on a book and how many readers posted it.
 */
public class TagItem {

	public String name;
	public int count;

	public TagItem(String name, int count) {
		this.name = name;
		this.count = count;
	}
}
