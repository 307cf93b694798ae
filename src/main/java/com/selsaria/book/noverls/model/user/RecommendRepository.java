package com.selsaria.book.noverls.model.user;

/**
 * The users' recommended book lists.
 */
public interface RecommendRepository {
}
