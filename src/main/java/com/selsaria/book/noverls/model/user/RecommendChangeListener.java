package com.selsaria.book.noverls.model.user;

/**
 * Hears that the user's own or collected lists changed.
 */
public interface RecommendChangeListener {

    void onRecommendChanged();
}
