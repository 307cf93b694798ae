/*
 * On success, passes the response unchanged to the old-chapter screen's parseChapter; this class
 * adds nothing else to ChaseCallback.
 */
package com.selsaria.book.noverls.ui.book_club;

import org.json.JSONObject;

public class OldChapterReadCallback extends ChaseCallback {
    private final ActivityOldChapterRead activity;

    public OldChapterReadCallback(ActivityOldChapterRead activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onSuccess(JSONObject response) {
        activity.parseChapter(response);
    }
}
