/*
 * On success, parses the voting chapter into ActivityVoteChapter and then shows it; the parse
 * comes first, so showChapter sees the new chapter.
 */
package com.selsaria.book.noverls.ui.book_club;

import org.json.JSONObject;

public class VoteChapterCallback extends ChaseCallback {
    private final ActivityVoteChapter activity;

    public VoteChapterCallback(ActivityVoteChapter activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onSuccess(JSONObject response) {
        activity.parseChapter(response);
        activity.showChapter();
    }
}
