package com.selsaria.book.noverls.model.catalog;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import android.widget.BaseAdapter;

import cn.cydevex.net.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One index of the store (its categories, its ranks), fetched once from an app-server operation
 * that answers {"code": 0, ...}; the adapters that show it are told when it arrives.
 */
public abstract class CatalogIndex {

    private final String operation;
    private final ArrayList<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
    private boolean loaded;
    private HttpRequest task;

    protected CatalogIndex(String operation) {
        this.operation = operation;
    }

    public boolean needsLoad() {
        return !loaded && task == null;
    }

    private void load() {
        JSONObject data = new JSONObject();
        ApiHelper.addCommonParams(data);
        task = new HttpRequest(ApiHelper.getUrl(operation), Reader.getInstance().getRequestQueue(), true, data,
                new IndexCallback(this));
        task.execute();
    }

    /**
     * Shows the index in the adapter, fetching it first when it is not there yet.
     */
    public void show(BaseAdapter adapter) {
        if (loaded) {
            return;
        }
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
        if (needsLoad()) {
            load();
        }
    }

    /**
     * Reads the answer; false when it holds no index.
     */
    protected abstract boolean parse(JSONObject response);

    void onLoaded(JSONObject response) {
        task = null;
        loaded = response != null && response.optInt("code", -1) == 0 && parse(response);
        for (BaseAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
        adapters.clear();
    }
}
