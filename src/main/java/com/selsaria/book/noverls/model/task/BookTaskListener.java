package com.selsaria.book.noverls.model.task;

/**
 * Hears a book's download task: it started, saved one more chapter of the book bookId, ended, or
 * changed state.
 */
public interface BookTaskListener {

	void onTaskStateChanged();

	void onTaskProgress(int bookId);

	void onTaskStarted(boolean succeeded);

	void onTaskFinished(boolean succeeded);
}
