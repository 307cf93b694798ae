package com.selsaria.book.noverls.model.settings;

public interface BookClubInfoListener {

    /**
     * The answer of BookClubFocusRequest.request: focus is what was asked for.
     */
    void onFocusResult(int requestId, boolean focus, boolean ok, String error);
}
