/*
 * Text row for one old chapter. It keeps the chapter's id in chapterId, readable within the
 * package, and shows the chapter's title in the BookClubRow style.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.content.Context;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.settings.ChapterItem;

/**
 * A row of the old chapters: the chapter's title.
 */
public class ChapterItemView extends TextView {
    int chapterId;

    public ChapterItemView(Context context) {
        super(context);
        setTextAppearance(context, R.style.BookClubRow);
    }

    void setChapter(ChapterItem chapter) {
        chapterId = chapter.chapterId;
        setText(chapter.title);
    }
}
