/*
 * Sizing choice for PopupHelper.createPopupWindow: fill the parent or wrap content.
 */
package com.selsaria.book.noverls.view;

public enum PopupHelper$PopStyle
{
    MATCH_PARENT, WRAP_CONTENT
}
