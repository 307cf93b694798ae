package com.selsaria.book.noverls.model.settings;

import org.json.JSONObject;

/**
 * Focus on a club or drop the focus (focus_book_club.php); the server counts the club's focus.
 */
public class BookClubFocusRequest implements ClubResultListener {

    private static int lastId;

    private final int requestId;
    private final int clubId;
    private final boolean focus;
    private final BookClubInfoListener listener;

    private BookClubFocusRequest(int clubId, boolean focus, BookClubInfoListener listener) {
        this.requestId = ++lastId;
        this.clubId = clubId;
        this.focus = focus;
        this.listener = listener;
    }

    /**
     * Gives the id that the listener's answer carries.
     */
    public static int request(int clubId, boolean focus, BookClubInfoListener listener) {
        BookClubFocusRequest request = new BookClubFocusRequest(clubId, focus, listener);
        ClubRequest.post("focus_book_club.php", request, "bid", clubId, "focus", focus ? 1 : 0);
        return request.requestId;
    }

    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        if (ok) {
            BookClubManager.getInstance().getBookClub(clubId).setFocus(focus);
        }
        listener.onFocusResult(requestId, focus, ok, message);
    }
}
