/*
 * Subtype of PageChangeListener that declares no methods of its own.
 */
package com.selsaria.book.noverls.view;

public interface ExtendedPageChangeListener extends PageChangeListener {
}
