/*
 * Given query_ranks.php for its CatalogIndex base, it turns the ranks answer into two parallel
 * lists, so position i in titles and in lists is the same rank. Each rank's BookList is built with
 * query_rank_books.php and that rank's id under "rank". Both getters answer null outside that
 * range.
 */
package com.selsaria.book.noverls.model.catalog;

import com.selsaria.book.noverls.model.booklist.BookList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store's ranks (query_ranks.php: {"ranks": [{"id", "title"}]}), each with its books
 * (query_rank_books.php, {"rank"}).
 */
public class RankService extends CatalogIndex {

    private final ArrayList<String> titles = new ArrayList<String>();
    private final ArrayList<BookList> lists = new ArrayList<BookList>();

    public RankService() {
        super("query_ranks.php");
    }

    public int getCount() {
        return titles.size();
    }

    public String getRankTitle(int index) {
        if (index < 0 || index >= titles.size()) {
            return null;
        }
        return titles.get(index);
    }

    /**
     * Null for an index outside the ranks.
     */
    public BookList getRankBookList(int index) {
        if (index < 0 || index >= lists.size()) {
            return null;
        }
        return lists.get(index);
    }

    @Override
    protected boolean parse(JSONObject response) {
        // A response without a "ranks" array returns false and keeps the ranks loaded before. An
        // array, even an empty one, replaces them all.
        JSONArray items = response.optJSONArray("ranks");
        if (items == null) {
            return false;
        }
        titles.clear();
        lists.clear();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject params = new JSONObject();
            // A rank without an id is sent as rank 0, since optInt defaults to 0.
            try {
                params.put("rank", item.optInt("id"));
            } catch (JSONException e) {
            }
            titles.add(item.optString("title"));
            lists.add(new BookList("query_rank_books.php", params));
        }
        return true;
    }
}
