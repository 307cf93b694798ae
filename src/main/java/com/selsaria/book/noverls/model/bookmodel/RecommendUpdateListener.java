package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountManager.setRecommendVisible.
 */
public interface RecommendUpdateListener {
    void onRecommendUpdated(boolean success, String msg);
}
