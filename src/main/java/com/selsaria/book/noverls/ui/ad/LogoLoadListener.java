/*
 * Image listener bound to one ad row. On a successful load it decodes the file into the row's
 * logoBitmap field and sets that on the row's logo view; a failed load changes nothing.
 */
package com.selsaria.book.noverls.ui.ad;

import android.graphics.BitmapFactory;

import com.selsaria.book.noverls.model.ad.AdImage;
import com.selsaria.book.noverls.model.ad.AdImageListener;

/**
 * Shows an ad row's logo once it is fetched.
 */
class LogoLoadListener implements AdImageListener {

    private final ViewAdItem view;

    LogoLoadListener(ViewAdItem view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(AdImage img, boolean succeeded) {
        if (succeeded) {
            view.logoBitmap = BitmapFactory.decodeFile(img.getPath());
            view.logoView.setImageBitmap(view.logoBitmap);
        }
    }
}
