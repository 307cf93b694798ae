/*
 * Ease-out curve (t−1)^5+1: t=0 gives 0, t=0.5 gives 0.96875, t=1 gives 1.
 */
package com.selsaria.book.noverls.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
