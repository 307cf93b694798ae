package com.selsaria.book.noverls.model.settings;

/**
 * The boards of a club's page: chase the new chapter, and the discussion area.
 */
public enum BoardViewType {
    kGrabBookView,
    kTalkAboutView
}
