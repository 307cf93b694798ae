/*
 * Gives the store's four catalog parts: the hot and recommended book lists, the category list and
 * the rank service.
 */
package com.selsaria.book.noverls.model.network;

import com.selsaria.book.noverls.model.booklist.BookList;
import com.selsaria.book.noverls.model.catalog.CategoryList;
import com.selsaria.book.noverls.model.catalog.RankService;

/**
 * The store's catalog: ranks and categories.
 */
public interface BookCatalog {

    BookList getHotList();

    BookList getRecommendList();

    CategoryList getCategories();

    RankService getRanks();
}
