package com.selsaria.book.noverls.ui.book_club.discuss_area;

/**
 * A screen that shows comments in CommentViews. The post screen and the comment screen name the
 * same gestures differently, so each hears them through its own model interface
 * (club.post.CommentAction and the others, bookclub.discuss.CommentAction).
 */
public interface CommentViewListener {
}
