/*
 * Drives the 2048 game through its activity's key handler and checks the board, score and undo
 * state of the MainGame held by the game view. open starts the game the way the app does, row lays
 * out a test position on the top row, and at and tiles read the grid back. The second test
 * destroys the activity and opens a new one to see the board restored.
 */
package com.selsaria.book.noverls.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.StorePagesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The 2048 game: moves merge tiles and score, undo, and the board kept across a
 * pause.
 */
@RunWith(RobolectricTestRunner.class)
public class Game2048Test {

    /**
     * Starts the game from a host activity and builds it from the intent that
     * Game2048Activity.start sent, so it opens as from the app.
     */
    public static ActivityController<Game2048Activity> open() {
        StorePagesTest.Host host = Robolectric.buildActivity(StorePagesTest.Host.class).setup().get();
        Game2048Activity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(Game2048Activity.class, intent).setup();
    }

    /**
     * Empties the grid, puts values[x] at column x of row 0 (a 0 leaves the cell empty) and zeroes
     * the score; canUndo is left as it was.
     */
    private static MainGame row(Game2048Activity activity, int... values) {
        MainGame game = ((MainView) activity.findViewById(R.id.game_layout)).game;
        game.grid.clear();
        for (int x = 0; x < values.length; x++) {
            game.grid.field[x][0] = values[x] == 0 ? null : new Tile(x, 0, values[x]);
        }
        game.score = 0;
        return game;
    }

    private static int at(MainGame game, int x, int y) {
        return game.grid.field[x][y] == null ? 0 : game.grid.field[x][y].getValue();
    }

    private static int tiles(MainGame game) {
        int count = 0;
        for (Tile[] column : game.grid.field) {
            for (Tile tile : column) {
                count += tile == null ? 0 : 1;
            }
        }
        return count;
    }

    @Test
    public void aMoveMergesEachTileOnceScoresTheSumAndUndoGoesBack() {
        Game2048Activity activity = open().get();
        MainGame game = row(activity, 2, 2, 0, 4);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // the merged 4 does not merge again with the 4 that slid up to it
        assertEquals(4, at(game, 0, 0));
        assertEquals(4, at(game, 1, 0));
        assertEquals(4, game.score);
        // The move leaves two tiles, 4 and 4, and the third is the one a changing move adds.
        assertEquals(3, tiles(game));
        assertTrue(game.canUndo);

        game.undo();
        assertEquals(2, at(game, 0, 0));
        assertEquals(4, at(game, 3, 0));
        assertEquals(3, tiles(game));
        assertEquals(0, game.score);
        assertFalse(game.canUndo);

        // a move that changes nothing adds no tile and leaves nothing to undo
        row(activity, 2, 4, 0, 0);
        // A 2 and a 4 against the left edge can neither slide nor merge.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(2, tiles(game));
        assertFalse(game.canUndo);
    }

    @Test
    public void theBoardAndScoresAreKeptAcrossAPause() {
        ActivityController<Game2048Activity> controller = open();
        MainGame game = row(controller.get(), 8, 8, 0, 0);
        controller.get().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The two 8s slide right and merge into 16 in the last column, scoring 16.
        assertEquals(16, at(game, 3, 0));
        long best = game.highScore;
        controller.pause().stop().destroy();

        MainGame again = ((MainView) open().get().findViewById(R.id.game_layout)).game;
        assertEquals(16, at(again, 3, 0));
        // The restored board is the one after the move, not the position row set up.
        assertTrue(at(again, 0, 0) != 8);
        assertEquals(16, again.score);
        assertEquals(best, again.highScore);
        assertTrue(again.canUndo);
        again.undo();
        assertEquals(8, at(again, 0, 0));
        assertEquals(8, at(again, 1, 0));
    }
}
