/*
 * Hosts a 2048 game view and keeps the board across pauses by writing the whole game to the
 * default shared preferences. saveState runs on every pause and on instance-state saving, and
 * restoreState runs on every resume, so the last saved board is loaded before play continues. Both
 * walk the grid and the undo grid cell by cell, and D-pad keys drive moves directly.
 */
package com.selsaria.book.noverls.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.utils.BannerAdHelper;

public class Game2048Activity extends BaseActivity {
    private MainView gameView;

    /**
     * Starts this screen from the given activity through the app's activity stack helper.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, Game2048Activity.class);
        ActivityStack.getInstance().startActivityWithTransition(activity, intent);
    }

    /**
     * Writes one int per cell for both grids, with 0 for an empty cell, plus scores, undo flag and
     * game states, then commits synchronously so the data is written before the activity can be
     * killed.
     */
    private void saveState() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        Tile[][] field = this.gameView.game.grid.field;
        Tile[][] undoField = this.gameView.game.grid.undoField;
        long score = this.gameView.game.score;
        long highScore = this.gameView.game.highScore;
        long undoScore = this.gameView.game.lastScore;
        boolean canUndo = this.gameView.game.canUndo;
        // Neither size key is read by restoreState, which sizes its loops from the live grid.
        editor.putInt("width", field.length);
        editor.putInt("height", field.length);
        for (int xx = 0; xx < field.length; xx++) {
            for (int yy = 0; yy < field[0].length; yy++) {
                if (field[xx][yy] != null) {
                    // Cell keys are the two indices joined by a space, for example "2 3"; undo
                    // cells add an "undo" prefix, giving "undo2 3".
                    editor.putInt(new StringBuilder(String.valueOf(xx)).append(" ").append(yy).toString(), field[xx][yy].getValue());
                } else {
                    editor.putInt(new StringBuilder(String.valueOf(xx)).append(" ").append(yy).toString(), 0);
                }
                if (undoField[xx][yy] != null) {
                    editor.putInt(new StringBuilder("undo").append(xx).append(" ").append(yy).toString(), undoField[xx][yy].getValue());
                } else {
                    editor.putInt(new StringBuilder("undo").append(xx).append(" ").append(yy).toString(), 0);
                }
            }
        }
        editor.putLong("score", score);
        editor.putLong("high score temp", highScore);
        editor.putLong("undo score", undoScore);
        editor.putBoolean("can undo", canUndo);
        editor.putInt("game state", this.gameView.game.gameState);
        editor.putInt("undo game state", this.gameView.game.lastGameState);
        editor.commit();
    }

    /**
     * Copies a saved board into the live game, cancelling running animations before any tile is
     * replaced. Each getter defaults to the current value, so anything never saved stays as it is.
     */
    private void restoreState() {
        this.gameView.game.animations.cancelAll();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        for (int xx = 0; xx < this.gameView.game.grid.field.length; xx++) {
            for (int yy = 0; yy < this.gameView.game.grid.field[0].length; yy++) {
                // The default -1 marks a key that was never written and leaves the cell untouched;
                // 0 clears it, and a positive value makes a tile, so 4 stored at "1 2" gives new
                // Tile(1, 2, 4). Undo cells follow the same rules.
                int state = settings.getInt(new StringBuilder(String.valueOf(xx)).append(" ").append(yy).toString(), -1);
                if (state > 0) {
                    this.gameView.game.grid.field[xx][yy] = new Tile(xx, yy, state);
                } else if (state == 0) {
                    this.gameView.game.grid.field[xx][yy] = null;
                }
                int undoState = settings.getInt(new StringBuilder("undo").append(xx).append(" ").append(yy).toString(), -1);
                if (undoState > 0) {
                    this.gameView.game.grid.undoField[xx][yy] = new Tile(xx, yy, undoState);
                } else if (undoState == 0) {
                    this.gameView.game.grid.undoField[xx][yy] = null;
                }
            }
        }
        this.gameView.game.score = settings.getLong("score", this.gameView.game.score);
        this.gameView.game.highScore = settings.getLong("high score temp", this.gameView.game.highScore);
        this.gameView.game.lastScore = settings.getLong("undo score", this.gameView.game.lastScore);
        this.gameView.game.canUndo = settings.getBoolean("can undo", this.gameView.game.canUndo);
        this.gameView.game.gameState = settings.getInt("game state", this.gameView.game.gameState);
        this.gameView.game.lastGameState = settings.getInt("undo game state", this.gameView.game.lastGameState);
    }

    protected void initViews() {
        this.gameView = (MainView) findViewById(R.id.game_layout);
        new BannerAdHelper(this.self);
    }

    protected void loadSettings() {
        this.gameView.hasSaveState = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("save_state", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature id 1 is Window.FEATURE_NO_TITLE, which has to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_2048_game);
        // initViews must come before loadSettings, which writes through the gameView field that
        // initViews sets.
        initViews();
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.gameView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Arrow keys map to move directions 0 up, 1 right, 2 down and 3 left; the menu key is
        // consumed so the superclass never sees it, and other keys pass through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                this.gameView.game.move(0);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                this.gameView.game.move(2);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.gameView.game.move(3);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.gameView.game.move(1);
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the board if the process is killed while in the background.
        saveState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restoring on every resume, including the first, loads whatever the last save wrote; on a
        // fresh install no key exists and the game keeps its own starting values.
        restoreState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The board itself is stored in preferences by saveState. Besides the superclass state,
        // the bundle only carries this flag.
        outState.putBoolean("hasState", true);
        // This can run in addition to the save in onPause; both write the same keys, so the later
        // commit wins.
        saveState();
    }
}
