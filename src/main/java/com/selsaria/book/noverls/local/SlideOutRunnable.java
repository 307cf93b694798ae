/*
 * Deferred step that asks the reader activity to play its slide-out-left animation on the menu's
 * side panel.
 */
package com.selsaria.book.noverls.local;

/**
 * 面板左滑出动画
 */
class SlideOutRunnable
    implements Runnable
{
    public void run()
    {
        menu.activity.slideOutLeftAnimation(menu.sidePanel);
    }

    final LocalReadMenu menu;

    SlideOutRunnable(LocalReadMenu localreadmenu)
    {
        super();
        menu = localreadmenu;
    }
}
