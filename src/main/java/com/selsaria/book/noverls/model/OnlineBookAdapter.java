package com.selsaria.book.noverls.model;

/**
 * The online reading session kept by Reader until the last screen exits.
 */
public class OnlineBookAdapter implements PageView {
}
