package com.selsaria.book.noverls.game;

/**
 * A numbered tile of the 2048 board, at column x and row y.
 */
public class Tile {
    int x;
    int y;
    private final int value;
    /** Made by a merge in the current move, so it takes part in no other merge of that move. */
    boolean merged;

    public Tile(int x, int y, int value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
