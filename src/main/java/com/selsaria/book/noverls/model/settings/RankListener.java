/*
 * Told when a RankGrabber's load ends; error carries the server's message.
 */
package com.selsaria.book.noverls.model.settings;

public interface RankListener {

    void onRanksLoaded(boolean succeeded, String error);
}
