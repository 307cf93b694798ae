package com.selsaria.book.noverls.model.tasks;

/**
 * The download tasks of online books.
 */
public interface TaskManager {
}
