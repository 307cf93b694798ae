/*
 * Orders ItemInfo objects by ascending position. compare casts its arguments, so other types throw
 * ClassCastException.
 */
package com.selsaria.book.noverls.view;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
    public int compareByPosition(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
    }

    public int compare(Object o1, Object o2) {
        return compareByPosition((ItemInfo) o1, (ItemInfo) o2);
    }
}
