package com.selsaria.book.noverls.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The board: field[x][y] holds the tile at column x, row y (null when empty); undoField holds the
 * board as it was before the last move.
 */
public class Grid {
    public final Tile[][] field;
    public final Tile[][] undoField;
    private final Random random = new Random();

    Grid(int size) {
        field = new Tile[size][size];
        undoField = new Tile[size][size];
    }

    boolean inBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < field.length && y < field[0].length;
    }

    Tile get(int x, int y) {
        return inBounds(x, y) ? field[x][y] : null;
    }

    /** A 2 (or, one time in ten, a 4) in a random empty cell; null when the board is full. */
    Tile addRandomTile() {
        List<int[]> empty = new ArrayList<int[]>();
        for (int x = 0; x < field.length; x++) {
            for (int y = 0; y < field[0].length; y++) {
                if (field[x][y] == null) {
                    empty.add(new int[] { x, y });
                }
            }
        }
        if (empty.isEmpty()) {
            return null;
        }
        int[] cell = empty.get(random.nextInt(empty.size()));
        Tile tile = new Tile(cell[0], cell[1], random.nextInt(10) == 0 ? 4 : 2);
        field[cell[0]][cell[1]] = tile;
        return tile;
    }

    static void copy(Tile[][] from, Tile[][] to) {
        for (int x = 0; x < from.length; x++) {
            for (int y = 0; y < from[0].length; y++) {
                to[x][y] = from[x][y] == null ? null : new Tile(x, y, from[x][y].getValue());
            }
        }
    }

    void clear() {
        for (int x = 0; x < field.length; x++) {
            for (int y = 0; y < field[0].length; y++) {
                field[x][y] = null;
                undoField[x][y] = null;
            }
        }
    }
}
