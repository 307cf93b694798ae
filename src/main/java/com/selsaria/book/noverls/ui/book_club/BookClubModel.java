package com.selsaria.book.noverls.ui.book_club;

import com.selsaria.book.noverls.model.settings.ClubRequest;
import com.selsaria.book.noverls.model.settings.ClubResultListener;

import org.json.JSONObject;

/**
 * The club of one book as its detail page and its last page show it: the discussion board's
 * title and latest line, and whether the Tieba entry shows (state 1).
 */
public class BookClubModel implements ClubResultListener {

    private final int bookId;
    private BookClubListener listener;
    private String boardTitle;
    private String boardText;
    private int tiebaState;

    public BookClubModel(int bookId) {
        this.bookId = bookId;
    }

    public void setListener(BookClubListener listener) {
        this.listener = listener;
    }

    public void load() {
        ClubRequest.post("get_book_club_info.php", this, "bid", bookId);
    }

    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        if (ok) {
            JSONObject club = data.optJSONObject("club");
            boardTitle = club.optString("name") + "吧 · 讨论区（" + club.optInt("post_count") + "）";
            boardText = club.optString("board_text");
            tiebaState = club.optInt("tieba_state");
        }
        if (listener != null) {
            listener.onBookClubLoaded(ok, message);
        }
    }

    /**
     * Null until the club is loaded.
     */
    public String getBoardTitle() {
        return boardTitle;
    }

    public String getBoardText() {
        return boardText;
    }

    public int getTiebaState() {
        return tiebaState;
    }
}
