/*
 * Told when AppInfo.load ends; msg is null on success.
 */
package com.selsaria.book.noverls.model.ad;

public interface AppInfoListener {

    void onInfoLoaded(boolean succeeded, String msg);
}
