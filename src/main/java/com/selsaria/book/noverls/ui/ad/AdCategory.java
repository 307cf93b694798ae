package com.selsaria.book.noverls.ui.ad;

/**
 * The kinds of items of the entertainment tab's joke and news lists.
 */
enum AdCategory {
    kEasyJoke("joke"), kNews("news");

    final String name;

    AdCategory(String name) {
        this.name = name;
    }
}
