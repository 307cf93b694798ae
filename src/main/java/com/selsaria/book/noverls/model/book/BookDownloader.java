/*
 * Downloads the offline copies of a book's chapters one request at a time. A call to next() finds
 * the next chapter whose offline file does not exist yet, sends a get_chapter.php request for it
 * and returns. onResponse saves the text and calls next() again, so each answer starts the next
 * request. The run ends when the index passes the last chapter, which may show a summary toast, or
 * at the first network error, which stops the chain. The caller starts the run with one call to
 * next().
 */
package com.selsaria.book.noverls.model.book;

import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the chapters of an online book that have no offline copy yet, one request at a time.
 */
class BookDownloader implements HttpCallback {

    final Book book;
    final boolean notify;
    /**
     * Starts at -1 so that the first ++index in next() gives chapter 0. After that it holds the
     * chapter of the request in flight, which onResponse uses to find its file.
     */
    private int index = -1;
    /**
     * Counts the chapters written in this run, for the closing toast.
     */
    private int saved;

    BookDownloader(Book book, boolean notify) {
        this.book = book;
        this.notify = notify;
    }

    void next() {
        while (++index < book.getChapterCount()) {
            File file = book.offlineFile(index);
            // A null file is skipped, and so is an existing file, so only missing chapters are
            // fetched.
            if (file != null && !file.isFile()) {
                JSONObject data = new JSONObject();
                try {
                    data.put("bid", book.getBookId());
                    data.put("cid", book.getChapterId(index));
                } catch (JSONException e) {
                }
                ApiHelper.addCommonParams(data);
                new HttpRequest(ApiHelper.getUrl("get_chapter.php"), Reader.getInstance().getRequestQueue(), true,
                        data, this).execute();
                // Returning here keeps a single request in flight; onResponse resumes the loop
                // from this index.
                return;
            }
        }
        // Reached only once the loop runs past the end. For example, with 3 chapters the index
        // ends at 3 after chapters 0 to 2 were handled.
        if (notify) {
            Reader.getInstance().showToast("《" + book.getName() + "》已下载，新存" + saved + "章", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // A failed answer saves nothing, but next() still moves on, so that chapter is left
        // without a copy for this run.
        if (response.optInt("code", -1) == 0 && response.has("content")) {
            Book.saveOffline(book.offlineFile(index),
                    response.optString("title") + "\n" + response.optString("content"));
            saved++;
        }
        next();
    }

    @Override
    public void onError(String message) {
        // next() is not called here, so the run stops at this chapter and no completion toast
        // follows.
        if (notify) {
            Reader.getInstance().showToast("下载失败，请检查网络", Toast.LENGTH_SHORT);
        }
    }
}
