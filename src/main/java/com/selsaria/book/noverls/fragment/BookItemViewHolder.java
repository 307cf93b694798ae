/*
 * Holds the widgets of one shelf row plus a back-reference to the shelf fragment. Only the
 * fragment is set here; every view field starts null, so the code that builds a row must assign
 * them.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BookItemViewHolder {
    ImageView badgeImage;
    ImageView coverImage;
    ImageView downloadImage;
    final BookShelfFragment fragment;
    TextView authorText;
    ImageView menuImage;
    TextView progressText;
    ImageView statusImage;
    TextView titleText;
    TextView sizeText;
    View rootView;

    BookItemViewHolder(BookShelfFragment fragment) {
        this.fragment = fragment;
    }
}
