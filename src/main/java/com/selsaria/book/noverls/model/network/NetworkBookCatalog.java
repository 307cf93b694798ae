package com.selsaria.book.noverls.model.network;

import com.selsaria.book.noverls.model.booklist.BookList;
import com.selsaria.book.noverls.model.catalog.CategoryList;
import com.selsaria.book.noverls.model.catalog.RankService;

import org.json.JSONObject;

/**
 * The store's catalog as the app server serves it: the hot books (query_hot_books.php), the
 * recommended books (query_recommend_books.php), the categories and the ranks.
 */
public class NetworkBookCatalog implements BookCatalog {

    private final BookList hotList = new BookList("query_hot_books.php", new JSONObject());
    private final BookList recommendList = new BookList("query_recommend_books.php", new JSONObject());
    private final CategoryList categories = new CategoryList();
    private final RankService ranks = new RankService();

    @Override
    public BookList getHotList() {
        return hotList;
    }

    @Override
    public BookList getRecommendList() {
        return recommendList;
    }

    @Override
    public CategoryList getCategories() {
        return categories;
    }

    @Override
    public RankService getRanks() {
        return ranks;
    }
}
