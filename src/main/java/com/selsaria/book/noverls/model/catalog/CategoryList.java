/*
 * Keeps the store's categories, filled in through CatalogIndex when query_categories.php answers.
 * parse rebuilds the list from the categories array, wrapping each entry's id and name in a
 * CategoryData. When the array is missing, parse returns false, so the earlier categories stay
 * untouched and the index remains not loaded.
 */
package com.selsaria.book.noverls.model.catalog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store's categories (query_categories.php: {"categories": [{"id", "name"}]}).
 */
public class CategoryList extends CatalogIndex {

    private final ArrayList<CategoryData> categories = new ArrayList<CategoryData>();

    public CategoryList() {
        super("query_categories.php");
    }

    public int getCount() {
        return categories.size();
    }

    /**
     * Null for an index outside the list.
     */
    public CategoryData getCategory(int index) {
        // The bounds are checked here, so an adapter may ask past the end and get null instead of
        // an exception.
        if (index < 0 || index >= categories.size()) {
            return null;
        }
        return categories.get(index);
    }

    @Override
    protected boolean parse(JSONObject response) {
        JSONArray items = response.optJSONArray("categories");
        if (items == null) {
            return false;
        }
        // The list is cleared only after the array is known to exist, so a reload replaces the old
        // entries instead of appending to them.
        categories.clear();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            categories.add(new CategoryData(item.optInt("id"), item.optString("name")));
        }
        return true;
    }
}
