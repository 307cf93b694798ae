package com.selsaria.book.noverls.model.user;

/**
 * The user's book lists, kept by Reader.
 */
public class UserModel implements RecommendRepository {
}
