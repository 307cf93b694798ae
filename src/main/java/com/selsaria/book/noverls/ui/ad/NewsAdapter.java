/*
 * Reuses JokeAdapter's row code and only switches the item source to the screen's newsController.
 */
package com.selsaria.book.noverls.ui.ad;

/**
 * Rows of the news list.
 */
class NewsAdapter extends JokeAdapter {

    private final ActivityAdAppList activity;

    NewsAdapter(ActivityAdAppList activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    BookPopupView items() {
        return activity.newsController;
    }
}
