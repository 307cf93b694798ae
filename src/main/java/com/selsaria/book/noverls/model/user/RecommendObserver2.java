package com.selsaria.book.noverls.model.user;

/**
 * Hears that a page of a list of book lists came in, or failed.
 */
public interface RecommendObserver2 {

    void onRecommendListLoaded(boolean succeeded);
}
