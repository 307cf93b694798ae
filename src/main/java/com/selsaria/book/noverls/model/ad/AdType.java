package com.selsaria.book.noverls.model.ad;

/**
 * The kind of ad asked for; its value travels in the ad requests and reports.
 */
public enum AdType {
    kUnKnow(0), kRecommend(1), kTabYule(2), kBookInfoRecommend(3);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AdType fromValue(int value) {
        for (AdType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return kUnKnow;
    }
}
