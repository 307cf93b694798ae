/*
 * Holds one BookTask per book id. A task is made on the first request and returned unchanged after
 * that, so every screen shares its listeners and download state.
 */
package com.selsaria.book.noverls.model.tasks;

import android.util.SparseArray;

import com.selsaria.book.noverls.model.task.BookTask;

/**
 * The download tasks, dropped by Reader on the last exit.
 */
public class TaskModel implements TaskManager {

    private final SparseArray<BookTask> tasks = new SparseArray<BookTask>();

    @Override
    public BookTask getTask(int bookId) {
        BookTask task = tasks.get(bookId);
        if (task == null) {
            task = new BookTask(bookId);
            tasks.put(bookId, task);
        }
        return task;
    }
}
