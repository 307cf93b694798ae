/*
 * Click handler for one book's keep button in KeepAddActivity.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;
import android.widget.ImageButton;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;

/**
 * 收藏状态切换
 */
class KeepToggleListener implements View.OnClickListener {
    final KeepAddActivity activity;

    //收藏按钮
    ImageButton button;
    //书籍描述
    BookDesc bookDesc;

    public KeepToggleListener(KeepAddActivity activity, ImageButton button, BookDesc bookDesc) {
        this.activity = activity;
        this.button = button;
        this.bookDesc = bookDesc;
    }

    @Override
    public void onClick(View v) {
        // contains is checked before toggleKeep runs, so it sees the state before the toggle. A
        // kept book switches to the unfavourite icon, and an unkept one switches to the favourite
        // icon.
        this.button.setImageResource(activity.keptBooks.contains(this.bookDesc) ?
                R.drawable.ic_book_un_favourites :
                R.drawable.ic_book_favourites);

        //切换收藏状态
        activity.toggleKeep(this.bookDesc);
    }
}
