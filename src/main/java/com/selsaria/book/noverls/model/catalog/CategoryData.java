/*
 * Holds one store category's name and three BookLists, one per listing type. All three use the
 * same operation and differ only in the type parameter: for example, id 5 gives {category: 5,
 * type: "hot"} for the hot list. The lists are built once in the constructor, and the getters
 * always return those same instances.
 */
package com.selsaria.book.noverls.model.catalog;

import com.selsaria.book.noverls.model.booklist.BookList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category of the store, with its hot, finished and new books
 * (query_category_books.php, {"category", "type"}).
 */
public class CategoryData {

    private final String name;
    private final BookList hotList;
    private final BookList finishedList;
    private final BookList newList;

    CategoryData(int id, String name) {
        this.name = name;
        hotList = new BookList("query_category_books.php", params(id, "hot"));
        finishedList = new BookList("query_category_books.php", params(id, "finished"));
        newList = new BookList("query_category_books.php", params(id, "new"));
    }

    /**
     * Each call builds a fresh object, so the three lists never share one params instance.
     */
    private static JSONObject params(int id, String type) {
        JSONObject params = new JSONObject();
        try {
            params.put("category", id);
            params.put("type", type);
        } catch (JSONException e) {
        }
        return params;
    }

    public String getName() {
        return name;
    }

    public BookList getHotList() {
        return hotList;
    }

    public BookList getFinishedList() {
        return finishedList;
    }

    public BookList getNewList() {
        return newList;
    }
}
