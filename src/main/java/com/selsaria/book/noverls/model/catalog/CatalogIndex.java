package com.selsaria.book.noverls.model.catalog;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;

import cn.cydevex.net.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One index of the store (its categories, its ranks), fetched once from an app-server operation
 * that answers {"code": 0, ...}; listeners hear it arrive as a list's first page.
 */
public abstract class CatalogIndex {

    private final String operation;
    private final ArrayList<BookListListener> listeners = new ArrayList<BookListListener>();
    private boolean loaded;
    private HttpRequest task;

    protected CatalogIndex(String operation) {
        this.operation = operation;
    }

    public boolean needsLoad() {
        return !loaded && task == null;
    }

    public void load() {
        JSONObject data = new JSONObject();
        ApiHelper.addCommonParams(data);
        task = new HttpRequest(ApiHelper.getUrl(operation), Reader.getInstance().getRequestQueue(), true, data,
                new IndexCallback(this));
        task.execute();
    }

    public void registerListener(BookListListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BookListListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the answer; false when it holds no index.
     */
    protected abstract boolean parse(JSONObject response);

    void onLoaded(JSONObject response) {
        task = null;
        loaded = response != null && response.optInt("code", -1) == 0 && parse(response);
        for (BookListListener listener : new ArrayList<BookListListener>(listeners)) {
            if (loaded) {
                listener.onDataChanged();
            }
            listener.onLoadFinished(false, loaded);
        }
    }
}
