/*
 * Creator callbacks that rebuild LimitViewPager$SavedState from a Parcel with the given class
 * loader and allocate typed arrays of it. The untyped createFromParcel and newArray methods
 * forward to these typed ones.
 */
package com.selsaria.book.noverls.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    SavedStateCreator() {
    }

    public LimitViewPager$SavedState createSavedState(Parcel in, ClassLoader loader) {
        return new LimitViewPager$SavedState(in, loader);
    }

    public LimitViewPager$SavedState[] newSavedStateArray(int size) {
        return new LimitViewPager$SavedState[size];
    }

    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return createSavedState(in, loader);
    }

    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
