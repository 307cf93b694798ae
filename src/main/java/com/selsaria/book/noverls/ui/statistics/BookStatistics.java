package com.selsaria.book.noverls.ui.statistics;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import cn.cydevex.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on books in the store, sent to the app server in one report by flush.
 */
public class BookStatistics {

    private static BookStatistics instance;

    private final List<Integer> clicks = new ArrayList<Integer>();

    public static BookStatistics getInstance() {
        if (instance == null) {
            instance = new BookStatistics();
        }
        return instance;
    }

    public void recordClick(int bookId) {
        clicks.add(bookId);
    }

    /**
     * Sends the clicks recorded so far, if any, and starts a new count.
     */
    public void flush() {
        if (clicks.isEmpty()) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("clicks", new JSONArray(clicks));
        } catch (JSONException e) {
        }
        clicks.clear();
        ApiHelper.addCommonParams(data);
        new HttpRequest(ApiHelper.getUrl("report_click.php"), Reader.getInstance().getRequestQueue(), true, data,
                new ClickReportListener()).execute();
    }
}
