package com.selsaria.book.noverls.model.settings;

import android.graphics.drawable.BitmapDrawable;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One book club (its id is the book's): name, counts, the reader's focus, the chapter to chase,
 * the chapter under vote, and the rows and boards of its page. Loaded from get_book_club_info.php;
 * the club list fills it from get_book_club_list.php.
 */
public class BookClubData implements ClubResultListener {

    private final int id;
    private String name;
    private int focusCount;
    private int postCount;
    private boolean focused;
    private int tiebaState;
    private int chaseChapterId = -1;
    private String chaseChapterTitle;
    private int voteId = -1;
    private String voteTitle;
    private String voteChapterAuthor;
    private String voteDetails;
    private int correctCount;
    private int incorrectCount;
    private boolean loaded;
    private final ArrayList<BookClubRow> topRows = new ArrayList<BookClubRow>();
    private final ArrayList<BookClubBoardRow> boardRows = new ArrayList<BookClubBoardRow>();
    private BookClubDataListener listener;

    BookClubData(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The two boards every club has; their lines come with the club's data.
     */
    public void init() {
        if (boardRows.isEmpty()) {
            boardRows.add(new BookClubBoardRow(BoardViewType.kGrabBookView, "抢发新章", "抢先发布最新章节"));
            boardRows.add(new BookClubBoardRow(BoardViewType.kTalkAboutView, "讨论区", ""));
        }
    }

    public boolean needsRefresh() {
        return !loaded;
    }

    public void refresh() {
        ClubRequest.post("get_book_club_info.php", this, "bid", id);
    }

    public void setListener(BookClubDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        if (ok) {
            set(data.optJSONObject("club"));
        }
        if (listener != null) {
            listener.onBookClubDataLoaded(ok, message);
        }
    }

    /**
     * Takes the fields of one club of the server's answer.
     */
    void set(JSONObject club) {
        init();
        loaded = true;
        name = club.optString("name", null);
        focusCount = club.optInt("focus_count");
        postCount = club.optInt("post_count");
        focused = club.optInt("is_focus") == 1;
        tiebaState = club.optInt("tieba_state");
        JSONObject chase = club.optJSONObject("chase");
        chaseChapterId = chase == null ? -1 : chase.optInt("sid");
        chaseChapterTitle = chase == null ? null : chase.optString("sn");
        JSONObject vote = club.optJSONObject("vote");
        voteId = vote == null ? -1 : vote.optInt("sid");
        if (vote != null) {
            voteTitle = vote.optString("sn");
            voteChapterAuthor = vote.optString("author");
            voteDetails = vote.optString("content");
            correctCount = vote.optInt("accept_c");
            incorrectCount = vote.optInt("reject_c");
        }
        topRows.clear();
        JSONObject section = club.optJSONObject("new_section");
        if (section != null) {
            topRows.add(new BookClubRow(RowType.kChapter, new ChapterItem(id, section), section.optString("sn")));
        }
        if (club.optInt("rank_count") > 0) {
            topRows.add(new BookClubRow(RowType.kRank, null, "抢章排行榜"));
        }
        boardRows.get(1).text = club.optString("board_text");
    }

    void setFocus(boolean focus) {
        if (focused != focus) {
            focused = focus;
            focusCount += focus ? 1 : -1;
        }
    }

    public ArrayList<BookClubRow> getTopRows() {
        return topRows;
    }

    public ArrayList<BookClubBoardRow> getBoardRows() {
        return boardRows;
    }

    public String getName() {
        return name;
    }

    /**
     * The cover art is a placeholder image.
     */
    public BitmapDrawable getCover() {
        return (BitmapDrawable) Reader.getInstance().getResources().getDrawable(R.drawable.bookclub_cover);
    }

    public int getFocusCount() {
        return focusCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public boolean isFocused() {
        return focused;
    }

    public int getTiebaState() {
        return tiebaState;
    }

    public int getChaseChapterId() {
        return chaseChapterId;
    }

    public String getChaseChapterTitle() {
        return chaseChapterTitle;
    }

    public int getVoteId() {
        return voteId;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public String getVoteChapterAuthor() {
        return voteChapterAuthor;
    }

    public String getVoteDetails() {
        return voteDetails;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getIncorrectCount() {
        return incorrectCount;
    }
}
