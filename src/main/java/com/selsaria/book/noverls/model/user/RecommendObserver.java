package com.selsaria.book.noverls.model.user;

/**
 * Hears about one book list: its books loaded, its books changed here, its changes submitted.
 */
public interface RecommendObserver {

    void onRecommendLoaded(boolean success);

    void refreshAdapter();

    void dismissLoading(boolean success);
}
