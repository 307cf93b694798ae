package com.selsaria.book.noverls.model.download;

import com.selsaria.book.noverls.model.task.BookTask;

/**
 * A shelf book found by the shelf's search, named by its download task.
 */
public class OnlineBookItem extends BookListItem {

    public OnlineBookItem(BookTask task) {
        super(task.getBookId(), task.getName(), false);
    }
}
