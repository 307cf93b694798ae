package com.selsaria.book.noverls.model.bookmodel;

import org.json.JSONObject;

/**
 * A member's public profile: { owner_info: { name, sign, gender, avatar }, bookshelf_cnt, recommend_cnt }.
 */
public interface ProfileListener {
    void onProfileLoaded(boolean success, String msg, JSONObject data);
}
