/*
 * Fetches one avatar image by its id, decodes the Base64 image field into a Bitmap, keeps that
 * Bitmap, and then tells every registered listener the result. The loading flag stops load from
 * starting a second request while one is pending. The flag is cleared on both success and failure,
 * so calling load again after a failure asks the server anew.
 */
package com.selsaria.book.noverls.model.bookmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

/**
 * A user's avatar image by its id, asked of the app server (get_avatar.php answers the image in
 * Base64) and kept once loaded; the listeners hear when it came in or failed.
 */
public class AvatarLoader implements HttpCallback {

    private final int avatarId;
    /**
     * addListener refuses duplicates, so each listener hears a given result once.
     */
    private final List<AvatarListener> listeners = new ArrayList<AvatarListener>();
    private Bitmap bitmap;
    private boolean loading;

    AvatarLoader(int avatarId) {
        this.avatarId = avatarId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void addListener(AvatarListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AvatarListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls made while a request is pending are ignored; that request's answer also reaches
     * listeners added in the meantime.
     */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        JSONObject body = new JSONObject();
        try {
            body.put("id", avatarId);
        } catch (JSONException e) {
        }
        new HttpRequest(ApiHelper.getUrl("get_avatar.php"), Reader.getInstance().getRequestQueue(), false, body, this)
                .execute();
    }

    @Override
    public void onResponse(JSONObject response) {
        // decodeByteArray returns null for bytes that are not an image, including a missing or
        // empty image field; that case is routed through onError so listeners see a failure.
        byte[] bytes = Base64.decode(response.optString("image"), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (image == null) {
            onError("获取头像失败");
            return;
        }
        // The previous bitmap stays until a new image decodes, so a failed reload leaves the old
        // image in place.
        loading = false;
        bitmap = image;
        notifyListeners(true, null);
    }

    @Override
    public void onError(String message) {
        loading = false;
        notifyListeners(false, message);
    }

    private void notifyListeners(boolean ok, String msg) {
        // The loop walks a copy, so a listener may remove itself inside its callback without a
        // ConcurrentModificationException.
        for (AvatarListener listener : new ArrayList<AvatarListener>(listeners)) {
            listener.onAvatarLoaded(ok, msg);
        }
    }
}
