package com.selsaria.book.noverls.game;

import java.util.HashMap;
import java.util.Map;

/**
 * The tiles that pop in (a new tile or a merge), with the time each pop started; the view draws
 * them growing until the pop is over.
 */
public class AnimationGrid {
    static final long DURATION = 150;

    private final Map<Tile, Long> pops = new HashMap<Tile, Long>();

    void pop(Tile tile) {
        pops.put(tile, System.currentTimeMillis());
    }

    /** The tile's size from 0 to 1 now; 1 when it does not pop. */
    float scale(Tile tile) {
        Long start = pops.get(tile);
        if (start == null) {
            return 1f;
        }
        float done = (System.currentTimeMillis() - start) / (float) DURATION;
        if (done >= 1f) {
            pops.remove(tile);
            return 1f;
        }
        return done;
    }

    boolean isActive() {
        return !pops.isEmpty();
    }

    public void cancelAll() {
        pops.clear();
    }
}
