package com.selsaria.book.noverls.model.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The old chase chapters of each club, one grabber per club.
 */
public class ChapterManager {

    private static ChapterManager instance;

    private final Map<Integer, ChapterGrabber> grabbers = new HashMap<Integer, ChapterGrabber>();

    public static ChapterManager getInstance() {
        if (instance == null) {
            instance = new ChapterManager();
        }
        return instance;
    }

    public ChapterGrabber getGrabber(int clubId) {
        ChapterGrabber grabber = grabbers.get(clubId);
        if (grabber == null) {
            grabber = new ChapterGrabber(clubId);
            grabbers.put(clubId, grabber);
        }
        return grabber;
    }
}
