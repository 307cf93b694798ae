/*
 * Placement choices that PopupHelper.showPopup maps to PopupWindow gravity.
 */
package com.selsaria.book.noverls.view;

public enum PopupHelper$PopGravity
{
    BOTTOM_RIGHT, BOTTOM, LEFT, CENTER, TOP, TOP_CENTER
}
