package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;

/**
 * A book on another member's shelf, as the server lists it.
 */
class BookItem {

    int id;
    String name;
    int chapterCount;
    int readChapterId;
    String lastChapterName;
    /** 0 still being written, 1 finished */
    int chapterStatus;

    BookItem(Activity activity) {
    }
}
