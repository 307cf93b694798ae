package com.selsaria.book.noverls.model.chapter;

/**
 * The chapter source of online books.
 */
public class ChapterModel implements ChapterSource {
}
