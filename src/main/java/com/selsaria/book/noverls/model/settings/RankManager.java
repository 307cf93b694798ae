/*
 * Keeps one RankGrabber per club id for the app's life. Screens of the same club therefore share
 * one grabber, its loaded rank and its single listener slot, where the latest setListener wins.
 */
package com.selsaria.book.noverls.model.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The rank of chasers of each club, one grabber per club.
 */
public class RankManager {

    private static RankManager instance;

    private final Map<Integer, RankGrabber> grabbers = new HashMap<Integer, RankGrabber>();

    public static RankManager getInstance() {
        if (instance == null) {
            instance = new RankManager();
        }
        return instance;
    }

    /**
     * A club gets the same grabber on every call, because no grabber is ever removed from the map.
     */
    public RankGrabber getGrabber(int clubId) {
        RankGrabber grabber = grabbers.get(clubId);
        if (grabber == null) {
            grabber = new RankGrabber();
            grabbers.put(clubId, grabber);
        }
        return grabber;
    }
}
