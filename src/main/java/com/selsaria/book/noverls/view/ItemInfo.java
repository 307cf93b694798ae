/*
 * Plain holder pairing an item with its position and an attached flag.
 */
package com.selsaria.book.noverls.view;

class ItemInfo {
    boolean attached;
    Object item;
    int position;

    ItemInfo() {
    }
}
