package com.selsaria.book.noverls.ui.book_club;

import android.content.Context;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.settings.RankItem;

/**
 * A row of the chasers' rank: place, name and chapters taken.
 */
public class RankItemView extends TextView {

    public RankItemView(Context context) {
        super(context);
        setTextAppearance(context, R.style.BookClubRow);
    }

    void setRank(int place, RankItem rank) {
        setText(place + ". " + rank.name + "  抢发" + rank.count + "章");
    }
}
