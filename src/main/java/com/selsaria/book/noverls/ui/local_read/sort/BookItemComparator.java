package com.selsaria.book.noverls.ui.local_read.sort;

import java.util.Comparator;

/**
 * Books ("@") first, then folders by their pinyin initial, "?" (no letter) last; the same initial
 * by name.
 */
public class BookItemComparator implements Comparator<BookItem> {

    private int rank(String initial) {
        if (initial.equals("@")) {
            return 0;
        }
        return initial.equals("?") ? 2 : 1;
    }

    @Override
    public int compare(BookItem a, BookItem b) {
        int order = rank(a.getInitial()) - rank(b.getInitial());
        if (order == 0) {
            order = a.getInitial().compareTo(b.getInitial());
        }
        if (order == 0) {
            PinyinHelper pinyin = PinyinHelper.getInstance();
            order = pinyin.toPinyin(a.getName()).compareToIgnoreCase(pinyin.toPinyin(b.getName()));
        }
        return order;
    }
}
