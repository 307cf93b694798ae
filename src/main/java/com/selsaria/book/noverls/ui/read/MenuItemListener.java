package com.selsaria.book.noverls.ui.read;

/**
 * Hears an item of the reading menus, by its view id.
 */
public interface MenuItemListener {
    void onMenuItemClick(int id);
}
