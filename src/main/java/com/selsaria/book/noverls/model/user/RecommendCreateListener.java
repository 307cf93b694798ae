/*
 * Told when a create ends; recommend is null when it failed.
 */
package com.selsaria.book.noverls.model.user;

public interface RecommendCreateListener {

    void onRecommendCreated(boolean succeeded, Recommend recommend);
}
