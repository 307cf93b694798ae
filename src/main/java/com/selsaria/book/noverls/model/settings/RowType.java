package com.selsaria.book.noverls.model.settings;

/**
 * What a top row of a club's page leads to: an old chapter, or the rank of chasers.
 */
public enum RowType {
    kChapter,
    kRank
}
