/*
 * Keeps the user's own lists and runs their create and delete requests. Unlike collecting, both
 * change the local list only after the server answers. A created list is obtained through the
 * model and put first. A deleted one is removed by id, and only on code 0. Create listeners hear
 * each create's outcome. The model's change notice follows every delete answer or error.
 */
package com.selsaria.book.noverls.model.user;

import cn.cydevex.net.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's own book lists: creates (recommend_create.php) and deletes (recommend_delete.php).
 */
public class RecommendCreator extends RecommendList {

    /**
     * Separate from the list observers; each create result goes to all of them.
     */
    private final ArrayList<RecommendCreateListener> createListeners = new ArrayList<RecommendCreateListener>();

    RecommendCreator(UserModel model) {
        super(model, "mine", null);
    }

    /**
     * The screens of the user's own and collected lists listen to the repository's changes.
     */
    @Override
    void notifyObservers(boolean succeeded) {
        super.notifyObservers(succeeded);
        model.notifyChanged();
    }

    public void addCreateListener(RecommendCreateListener listener) {
        if (!createListeners.contains(listener)) {
            createListeners.add(listener);
        }
    }

    public void removeCreateListener(RecommendCreateListener listener) {
        createListeners.remove(listener);
    }

    /**
     * Nothing is added locally until CreateCallback gets the new list back.
     */
    public void create(String title, String overview) {
        JSONObject data = new JSONObject();
        try {
            data.put("title", title);
            data.put("overview", overview);
        } catch (JSONException e) {
        }
        ListsCall.post("recommend_create.php", data, new CreateCallback());
    }

    /**
     * Deletes one of the user's lists; the change listeners hear when it is gone.
     */
    public void delete(int id) {
        JSONObject data = new JSONObject();
        try {
            data.put("rid", id);
        } catch (JSONException e) {
        }
        ListsCall.post("recommend_delete.php", data, new DeleteCallback(id));
    }

    private void notifyCreated(boolean ok, Recommend recommend) {
        for (RecommendCreateListener l : new ArrayList<RecommendCreateListener>(createListeners)) {
            l.onRecommendCreated(ok, recommend);
        }
    }

    private class CreateCallback implements HttpCallback {
        @Override
        public void onResponse(JSONObject response) {
            JSONObject json = response.optJSONObject("recommend");
            // An answer without a recommend object counts as failure, even with code 0.
            if (!ListsCall.ok(response) || json == null) {
                notifyCreated(false, null);
                return;
            }
            Recommend recommend = model.obtain(json);
            items.add(0, recommend);
            notifyCreated(true, recommend);
            // Runs after the create listeners have heard the result.
            model.notifyChanged();
        }

        @Override
        public void onError(String message) {
            notifyCreated(false, null);
        }
    }

    private class DeleteCallback implements HttpCallback {
        private final int id;

        DeleteCallback(int id) {
            this.id = id;
        }

        @Override
        public void onResponse(JSONObject response) {
            if (ListsCall.ok(response)) {
                // Only code 0 removes the list; the notice below is sent either way.
                items.remove(model.find(id));
            }
            model.notifyChanged();
        }

        @Override
        public void onError(String message) {
            // An error notifies too, with the list left unchanged.
            model.notifyChanged();
        }
    }
}
