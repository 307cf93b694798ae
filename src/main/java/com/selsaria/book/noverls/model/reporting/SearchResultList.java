package com.selsaria.book.noverls.model.reporting;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.booklist.BookList;

import cn.cydevex.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The books whose title or author holds the keyword (search_books.php, {"keyword"}), paged; and
 * the first page for typed text as suggestions, apart from the list.
 */
public class SearchResultList extends BookList {

    private HttpRequest suggestTask;

    public SearchResultList() {
        super("search_books.php", new JSONObject());
    }

    void setKeyword(String keyword) {
        try {
            getParams().put("keyword", keyword);
        } catch (JSONException e) {
        }
    }

    /**
     * A search ends the pending suggestion request.
     */
    @Override
    public void refresh() {
        cancelSuggestions();
        super.refresh();
    }

    /**
     * Ends the pending suggestion request; a newer one and emptying the search field call it too.
     */
    public void cancelSuggestions() {
        if (suggestTask != null) {
            suggestTask.cancel();
        }
    }

    /**
     * The listener hears the books found for the text; a newer call replaces an older one.
     */
    public void fetchSuggestions(String text, SearchResultListener listener) {
        cancelSuggestions();
        JSONObject data = new JSONObject();
        try {
            data.put("keyword", text);
            data.put("page", 1);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        suggestTask = new HttpRequest(ApiHelper.getUrl("search_books.php"), Reader.getInstance().getRequestQueue(),
                true, data, new SuggestCallback(listener));
        suggestTask.execute();
    }
}
