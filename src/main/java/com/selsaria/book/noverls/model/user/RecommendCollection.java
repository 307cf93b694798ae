/*
 * Keeps the user's collected lists. It updates the local list and each Recommend's collected flag
 * before telling the server, so screens change at once. CollectCallback then tells the model; on a
 * network error it calls refresh instead.
 */
package com.selsaria.book.noverls.model.user;

import cn.cydevex.net.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The book lists the user collected: add collects one, remove uncollects it (recommend_collect.php).
 */
public class RecommendCollection extends RecommendList {

    RecommendCollection(UserModel model) {
        super(model, "collected", null);
    }

    /**
     * The screens of the user's own and collected lists listen to the repository's changes.
     */
    @Override
    void notifyObservers(boolean succeeded) {
        super.notifyObservers(succeeded);
        model.notifyChanged();
    }

    public void add(Recommend recommend) {
        recommend.collected = true;
        // A list already held is only resent; a new one goes to the top.
        if (!items.contains(recommend)) {
            items.add(0, recommend);
        }
        post(recommend.getId(), 1);
    }

    public void remove(int id) {
        // The list is found through the model; an unknown id still sends the uncollect.
        Recommend recommend = model.find(id);
        if (recommend != null) {
            recommend.collected = false;
            items.remove(recommend);
        }
        post(id, 0);
    }

    private void post(int id, int collect) {
        JSONObject data = new JSONObject();
        try {
            data.put("rid", id);
            data.put("collect", collect);
        } catch (JSONException e) {
        }
        ListsCall.post("recommend_collect.php", data, new CollectCallback());
    }

    private class CollectCallback implements HttpCallback {
        @Override
        public void onResponse(JSONObject response) {
            // Any answer counts, even one whose code is not 0.
            model.notifyChanged();
        }

        @Override
        public void onError(String message) {
            refresh();
        }
    }
}
