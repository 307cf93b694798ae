/*
 * Loads one club's chaser rank. load posts the club id as bid with this grabber as its own result
 * listener, and onResult refills the ranks list from the answer's ranks array before telling the
 * listener. getRanks hands out that same list object each time, so a caller's reference sees later
 * loads in place.
 */
package com.selsaria.book.noverls.model.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chasers of one club by chapters taken, most first (get_chase_rank.php).
 */
public class RankGrabber implements ClubResultListener {

    private final ArrayList<RankItem> ranks = new ArrayList<RankItem>();
    private RankListener listener;

    public void load(int clubId) {
        ClubRequest.post("get_chase_rank.php", this, "bid", clubId);
    }

    public void setListener(RankListener listener) {
        this.listener = listener;
    }

    public ArrayList<RankItem> getRanks() {
        return ranks;
    }

    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        if (ok) {
            // Cleared only on success, so a failed request keeps the last rank; a missing ranks
            // array leaves the list empty.
            ranks.clear();
            JSONArray list = data.optJSONArray("ranks");
            for (int i = 0; list != null && i < list.length(); i++) {
                ranks.add(new RankItem(list.optJSONObject(i)));
            }
        }
        // The listener hears failures too, with the server's message.
        if (listener != null) {
            listener.onRanksLoaded(ok, message);
        }
    }
}
