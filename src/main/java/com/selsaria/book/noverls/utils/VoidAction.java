/*
 * Action interface with one execute method, no arguments and no result.
 */
package com.selsaria.book.noverls.utils;

public interface VoidAction {
    void execute();
}
