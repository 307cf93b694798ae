/*
 * Told when an AdList's request ends, and whether it succeeded.
 */
package com.selsaria.book.noverls.model.ad;

public interface AdListener {

    void onAdListLoaded(boolean succeeded);
}
