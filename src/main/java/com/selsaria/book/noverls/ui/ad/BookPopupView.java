/*
 * Loads the jokes or news list page by page from recreation_list.php and keeps every item received
 * in one list, newest page first. load asks for page + 1, and only a non-empty answer advances
 * page, so after an empty answer the next load asks for the same page again. Every outcome,
 * including a network error or a non-zero code, ends in listener.onDataLoaded.
 */
package com.selsaria.book.noverls.ui.ad;

import cn.cydevex.net.HttpCallback;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import cn.cydevex.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The jokes or the news of the entertainment tab (recreation_list.php): each load brings the next
 * page to the top of the list; past the last page it adds nothing.
 */
class BookPopupView implements HttpCallback {

    private final AdCategory category;
    private final BookListMode listener;
    private final ArrayList<RecreationItem> items = new ArrayList<RecreationItem>();
    private int page;

    BookPopupView(AdCategory category, BookListMode listener) {
        this.category = category;
        this.listener = listener;
    }

    boolean needsLoad() {
        return items.isEmpty();
    }

    void load() {
        JSONObject data = new JSONObject();
        try {
            data.put("category", category.name);
            // page counts the pages received so far: 0 at first, so the first request asks for
            // page 1.
            data.put("page", page + 1);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        new HttpRequest(ApiHelper.getUrl("recreation_list.php"), Reader.getInstance().getRequestQueue(), false, data,
                this).execute();
    }

    int getCount() {
        return items.size();
    }

    RecreationItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray list = response.optJSONArray("items");
        if (response.optInt("code", -1) != 0 || list == null) {
            listener.onDataLoaded(false);
            return;
        }
        // Inserting at index 0 from the last item backwards keeps the page's own order at the top:
        // items a, b, c land as a, b, c ahead of the older ones.
        for (int i = list.length() - 1; i >= 0; i--) {
            items.add(0, new RecreationItem(list.optJSONObject(i)));
        }
        if (list.length() > 0) {
            page++;
        }
        listener.onDataLoaded(true);
    }

    @Override
    public void onError(String message) {
        listener.onDataLoaded(false);
    }
}
