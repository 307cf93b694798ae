package com.selsaria.book.noverls.ui.book_club.discuss_area;

/**
 * A club's most commented posts, shown as the newest are.
 */
public class HotPostAdapter extends NewPostAdapter {

    public HotPostAdapter(ActivityClubPostList activity) {
        super(activity);
    }
}
