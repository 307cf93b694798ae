package com.selsaria.book.noverls.model.tasks;

import com.selsaria.book.noverls.model.task.BookTask;

/**
 * The download tasks of online books.
 */
public interface TaskManager {

    /**
     * The task of an online book, the same one each time while the app runs.
     */
    BookTask getTask(int bookId);
}
