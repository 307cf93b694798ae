package com.selsaria.book.noverls.model.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chapters chased and taken in one club so far (get_chase_section_list.php), newest first.
 */
public class ChapterGrabber implements ClubResultListener {

    private final int clubId;
    private final ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
    private ChapterListListener listener;

    ChapterGrabber(int clubId) {
        this.clubId = clubId;
    }

    public void load() {
        ClubRequest.post("get_chase_section_list.php", this, "bid", clubId);
    }

    public void setListener(ChapterListListener listener) {
        this.listener = listener;
    }

    public ArrayList<ChapterItem> getChapters() {
        return chapters;
    }

    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        if (ok) {
            chapters.clear();
            JSONArray sections = data.optJSONArray("sections");
            for (int i = 0; sections != null && i < sections.length(); i++) {
                chapters.add(new ChapterItem(clubId, sections.optJSONObject(i)));
            }
        }
        if (listener != null) {
            listener.onChaptersLoaded(ok, message);
        }
    }
}
