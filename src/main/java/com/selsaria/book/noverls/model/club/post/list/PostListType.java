package com.selsaria.book.noverls.model.club.post.list;

/**
 * The two lists of a club's posts: the newest first, or the most commented first.
 */
public enum PostListType {
    kNewPost,
    kHotPost
}
