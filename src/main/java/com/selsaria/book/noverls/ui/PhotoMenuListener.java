package com.selsaria.book.noverls.ui;

/**
 * The row of an ActionSheet that the user chose, by the id it was added with.
 */
public interface PhotoMenuListener {
    void onActionSelected(int actionId);
}
