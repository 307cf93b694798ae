/*
 * Builds up one server list page by page. load sends the current page number, onResponse appends
 * the parsed items and advances the page, and remove recomputes page and skip so the next request
 * resumes after the last kept item. Only one request runs at a time; a load while one is pending
 * only swaps the listener that will hear the result. Subclasses supply the operation and parse.
 */
package com.selsaria.book.noverls.model.club.discuss.list;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

/**
 * One paged list of the signed-in user's, asked page by page from an app-server operation that
 * answers { total, list: [ ... ] }; each load appends the next page.
 */
public abstract class ClubPages<T> implements HttpCallback {

    private final String php;
    private final List<T> items = new ArrayList<T>();
    /**
     * total is -1 until a page arrives, which keeps hasMore true before the first load.
     */
    private int total = -1;
    private int page;
    private int pageSize;
    /**
     * skip counts how many items at the start of the next requested page are already held, because
     * removals shifted the server's paging. They are dropped once and then reset.
     */
    private int skip;
    private HttpRequest request;
    private ClubListListener listener;

    protected ClubPages(String php) {
        this.php = php;
    }

    protected abstract T parse(JSONObject item);

    public List<T> getItems() {
        return items;
    }

    public boolean hasMore() {
        return total < 0 || items.size() < total;
    }

    public void load(ClubListListener listener) {
        this.listener = listener;
        if (request != null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("page", page);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(body);
        request = new HttpRequest(ApiHelper.getUrl(php), Reader.getInstance().getRequestQueue(), false, body, this);
        request.execute();
    }

    /**
     * Drops an item that is gone on the server, so that the next page still starts after the last one.
     */
    public void remove(int index) {
        items.remove(index);
        total--;
        // Example: pageSize 10 with 20 items loaded and one removed leaves 19, giving page 1 and
        // skip 9. Page 1 is then asked again, and its first 9 items, already held, are dropped.
        if (pageSize > 0) {
            page = items.size() / pageSize;
            skip = items.size() % pageSize;
        }
    }

    public void clear() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        items.clear();
        total = -1;
        page = 0;
        skip = 0;
    }

    @Override
    public void onResponse(JSONObject response) {
        request = null;
        if (response.optInt("code", -1) != 0) {
            listener.onListLoaded(false, response.optString("msg"));
            return;
        }
        JSONArray list = response.optJSONArray("list");
        if (list != null) {
            // pageSize becomes the largest page the server has sent. remove leaves page and skip
            // alone until a page has arrived.
            pageSize = Math.max(pageSize, list.length());
        }
        for (int i = skip; list != null && i < list.length(); i++) {
            items.add(parse(list.optJSONObject(i)));
        }
        skip = 0;
        total = response.optInt("total", items.size());
        page++;
        listener.onListLoaded(true, null);
    }

    @Override
    public void onError(String message) {
        request = null;
        listener.onListLoaded(false, "网络错误，请检查后重试！");
    }
}
