package com.selsaria.book.noverls.model.chapter;

/**
 * Where the reading screens get chapters from.
 */
public interface ChapterSource {
}
