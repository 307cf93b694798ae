/*
 * Receives an AdImage fetch result on the main thread.
 */
package com.selsaria.book.noverls.model.ad;

public interface AdImageListener {

    void onImageLoaded(AdImage img, boolean succeeded);
}
