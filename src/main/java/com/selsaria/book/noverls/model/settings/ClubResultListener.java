package com.selsaria.book.noverls.model.settings;

import org.json.JSONObject;

/**
 * The answer of one club request: ok, the server's message when not, and the answer itself.
 */
public interface ClubResultListener {

    void onResult(boolean ok, String message, JSONObject data);
}
