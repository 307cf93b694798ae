package com.selsaria.book.noverls.game;

/**
 * The rules of 2048: a move slides every tile as far as it goes in one direction, two equal tiles
 * that meet merge into one of their sum (each tile once per move) and the sum is scored; after a
 * move that changed the board a new tile appears. 2048 wins; a full board with no merge left loses.
 * The board and score before the last move are kept for one undo.
 */
public class MainGame {
    public static final int GAME_LOST = -1;
    public static final int GAME_NORMAL = 0;
    public static final int GAME_WIN = 1;
    static final int WINNING_VALUE = 2048;

    /** x and y steps of the directions 0 up, 1 right, 2 down and 3 left. */
    private static final int[][] VECTORS = { { 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 } };

    public final Grid grid = new Grid(4);
    public final AnimationGrid animations = new AnimationGrid();
    public long score;
    public long highScore;
    public long lastScore;
    public boolean canUndo;
    public int gameState = GAME_NORMAL;
    public int lastGameState = GAME_NORMAL;

    public void newGame() {
        animations.cancelAll();
        grid.clear();
        score = 0;
        canUndo = false;
        gameState = GAME_NORMAL;
        animations.pop(grid.addRandomTile());
        animations.pop(grid.addRandomTile());
    }

    public void move(int direction) {
        if (gameState == GAME_LOST) {
            return;
        }
        int size = grid.field.length;
        Tile[][] before = new Tile[size][size];
        Grid.copy(grid.field, before);
        int dx = VECTORS[direction][0];
        int dy = VECTORS[direction][1];
        long gained = 0;
        boolean moved = false;
        // tiles nearest the wall they move to go first
        for (int i = 0; i < size; i++) {
            int x = dx == 1 ? size - 1 - i : i;
            for (int j = 0; j < size; j++) {
                int y = dy == 1 ? size - 1 - j : j;
                Tile tile = grid.field[x][y];
                if (tile == null) {
                    continue;
                }
                int tx = x;
                int ty = y;
                while (grid.inBounds(tx + dx, ty + dy) && grid.field[tx + dx][ty + dy] == null) {
                    tx += dx;
                    ty += dy;
                }
                Tile next = grid.get(tx + dx, ty + dy);
                grid.field[x][y] = null;
                if (next != null && !next.merged && next.getValue() == tile.getValue()) {
                    Tile sum = new Tile(next.x, next.y, tile.getValue() * 2);
                    sum.merged = true;
                    grid.field[next.x][next.y] = sum;
                    animations.pop(sum);
                    gained += sum.getValue();
                    moved = true;
                } else {
                    tile.x = tx;
                    tile.y = ty;
                    grid.field[tx][ty] = tile;
                    moved |= tx != x || ty != y;
                }
            }
        }
        for (Tile[] column : grid.field) {
            for (Tile tile : column) {
                if (tile != null) {
                    tile.merged = false;
                }
            }
        }
        if (!moved) {
            return;
        }
        Grid.copy(before, grid.undoField);
        lastScore = score;
        lastGameState = gameState;
        canUndo = true;
        score += gained;
        highScore = Math.max(highScore, score);
        animations.pop(grid.addRandomTile());
        updateState();
    }

    public void undo() {
        if (!canUndo) {
            return;
        }
        animations.cancelAll();
        Grid.copy(grid.undoField, grid.field);
        score = lastScore;
        gameState = lastGameState;
        canUndo = false;
    }

    private void updateState() {
        boolean full = true;
        for (int x = 0; x < grid.field.length; x++) {
            for (int y = 0; y < grid.field[0].length; y++) {
                Tile tile = grid.field[x][y];
                if (tile == null) {
                    full = false;
                } else if (tile.getValue() >= WINNING_VALUE) {
                    gameState = GAME_WIN;
                    return;
                }
            }
        }
        if (full && !canMerge()) {
            gameState = GAME_LOST;
        }
    }

    private boolean canMerge() {
        for (int x = 0; x < grid.field.length; x++) {
            for (int y = 0; y < grid.field[0].length; y++) {
                Tile right = grid.get(x + 1, y);
                Tile below = grid.get(x, y + 1);
                int value = grid.field[x][y].getValue();
                if (right != null && right.getValue() == value || below != null && below.getValue() == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
