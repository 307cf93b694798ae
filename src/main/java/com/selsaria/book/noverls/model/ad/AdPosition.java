package com.selsaria.book.noverls.model.ad;

/**
 * Where an ad shows; its value travels in the ad requests and reports.
 */
public enum AdPosition {
    kUnKnow(0), kMain(1), kJingPin(2), kJokeAndNews(3), kReadLastPage(4), kBookInfo(5), kPaiHang(6);

    private final int value;

    AdPosition(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AdPosition fromValue(int value) {
        for (AdPosition p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return kUnKnow;
    }
}
