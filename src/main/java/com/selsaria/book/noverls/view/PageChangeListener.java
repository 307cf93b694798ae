/*
 * Receives page scroll-state changes, scroll progress and page-selection events.
 */
package com.selsaria.book.noverls.view;

public interface PageChangeListener {
    void onPageScrollStateChanged(int i);

    void onPageScrolled(int i, float f, int i2);

    void onPageSelected(int i);
}
