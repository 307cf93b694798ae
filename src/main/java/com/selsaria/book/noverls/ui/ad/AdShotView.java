/*
 * An image view for one screenshot on a light grey background. setShot shows the file at once when
 * the image already has a path; otherwise it asks the image to load and shows it in onImageLoaded.
 */
package com.selsaria.book.noverls.ui.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.book.noverls.model.ad.AdImage;
import com.selsaria.book.noverls.model.ad.AdImageListener;

/**
 * One screenshot of an app's details, shown once fetched.
 */
class AdShotView extends ImageView implements AdImageListener {

    /**
     * The click listener is passed in, so the host decides what a tap on a screenshot does.
     */
    AdShotView(Context context, View.OnClickListener listener) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(0xffdddddd);
        setOnClickListener(listener);
    }

    void setShot(AdImage shot) {
        if (shot.getPath() != null) {
            setImageBitmap(BitmapFactory.decodeFile(shot.getPath()));
        } else {
            shot.load(this);
        }
    }

    @Override
    public void onImageLoaded(AdImage img, boolean succeeded) {
        // A failed load leaves the grey background showing.
        if (succeeded) {
            setImageBitmap(BitmapFactory.decodeFile(img.getPath()));
        }
    }
}
