package com.selsaria.book.noverls.ui.read;

/**
 * How a PageView draws its page: whole, or only below the auto read line.
 */
public enum DrawMode {
    kDrawFull, kDrawBelow
}
