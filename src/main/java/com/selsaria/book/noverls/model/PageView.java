package com.selsaria.book.noverls.model;

/**
 * The online reading session that Reader hands to the reading screens.
 */
public interface PageView {
}
