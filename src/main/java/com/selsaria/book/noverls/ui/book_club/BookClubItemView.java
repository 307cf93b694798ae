/*
 * Text row for one club. It keeps the club it shows in bookClub and writes the name with 吧
 * appended on one line, with the follow and post counts below it.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.content.Context;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.settings.BookClubData;

/**
 * A row of the club list: the club's name and counts.
 */
public class BookClubItemView extends TextView {
    BookClubData bookClub;

    public BookClubItemView(Context context) {
        super(context);
        setTextAppearance(context, R.style.BookClubRow);
    }

    void setBookClub(BookClubData club) {
        bookClub = club;
        setText(club.getName() + "吧\n关注：" + club.getFocusCount() + "  帖子：" + club.getPostCount());
    }
}
