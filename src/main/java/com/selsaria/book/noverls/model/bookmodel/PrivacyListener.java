package com.selsaria.book.noverls.model.bookmodel;

import org.json.JSONObject;

/**
 * The signed-in user's privacy: { privacy: { v_bs, v_br } }.
 */
public interface PrivacyListener {
    void onPrivacyLoaded(boolean success, String msg, JSONObject data);
}
