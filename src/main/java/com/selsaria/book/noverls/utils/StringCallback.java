/*
 * Callback receiving one string result, which NullCallbackTask passes as null.
 */
package com.selsaria.book.noverls.utils;

public interface StringCallback {
    void onResult(String str);
}
