/*
 * A custom view that owns a MainGame, draws its scores, buttons, board and tiles, and turns each
 * touch release into either a button tap or a move. All layout is worked out on every draw from
 * the width alone. Because of this, the button rectangles stay empty and cannot be hit until the
 * first draw. Tile pops from the game's AnimationGrid keep the view redrawing until they end.
 */
package com.selsaria.book.noverls.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the 2048 board with the score, the best score and the "撤销" (undo) and "新游戏" (new
 * game) buttons above it; a swipe moves the tiles.
 */
public class MainView extends View {
    /**
     * Tile colours by rank, where 2 is rank 0 and 4 is rank 1. Any rank beyond the end of the
     * array uses the last colour.
     */
    private static final int[] COLORS = { 0xffeee4da, 0xffede0c8, 0xfff2b179, 0xfff59563, 0xfff67c5f, 0xfff65e3b,
            0xffedcf72, 0xffedcc61, 0xffedc850, 0xffedc53f, 0xffedc22e, 0xff3c3a32 };

    public final MainGame game = new MainGame();
    /** Whether the board was saved by an earlier visit. */
    public boolean hasSaveState;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF undoButton = new RectF();
    private final RectF newGameButton = new RectF();
    /**
     * This is where the current touch went down, and taps are hit-tested against it rather than
     * the release point.
     */
    private float downX;
    private float downY;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // A new game starts at construction, so a board exists before the first draw.
        game.newGame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // The slop is a tenth of the width. On a 1080-pixel view, a release within 108 pixels
            // on both axes counts as a tap.
            float slop = getWidth() / 10f;
            if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                if (undoButton.contains(downX, downY)) {
                    game.undo();
                } else if (newGameButton.contains(downX, downY)) {
                    game.newGame();
                }
            } else if (Math.abs(dx) > Math.abs(dy)) {
                game.move(dx > 0 ? 1 : 3);
            } else {
                game.move(dy > 0 ? 2 : 0);
            }
            invalidate();
        }
        // Consuming every event keeps the view receiving the rest of the gesture, including
        // ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // At width 1080 the unit is 54. The buttons then span y 135 to 243, and the board starts
        // at y 297.
        float unit = width / 20f;
        canvas.drawColor(0xfffaf8ef);
        paint.setTextSize(unit);
        paint.setColor(0xff776e65);
        canvas.drawText("分数 " + game.score, width / 4, unit * 1.5f, paint);
        canvas.drawText("最高 " + game.highScore, width * 3 / 4, unit * 1.5f, paint);
        undoButton.set(unit, unit * 2.5f, width / 2 - unit / 2, unit * 4.5f);
        newGameButton.set(width / 2 + unit / 2, unit * 2.5f, width - unit, unit * 4.5f);
        drawButton(canvas, undoButton, game.canUndo ? 0xff8f7a66 : 0xffcdc1b4, "撤销", unit);
        drawButton(canvas, newGameButton, 0xff8f7a66, "新游戏", unit);

        int size = game.grid.field.length;
        // The cells share the width minus one unit, leaving half a unit of margin on each side.
        // Each cell is then inset by a quarter unit to make the gaps.
        float cell = (width - unit) / size;
        float top = unit * 5.5f;
        paint.setColor(0xffbbada0);
        canvas.drawRect(0, top, width, top + width, paint);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                float left = unit / 2 + x * cell;
                float cellTop = top + unit / 2 + y * cell;
                RectF rect = new RectF(left + unit / 4, cellTop + unit / 4, left + cell - unit / 4, cellTop + cell - unit / 4);
                paint.setColor(0xffcdc1b4);
                canvas.drawRect(rect, paint);
                Tile tile = game.grid.field[x][y];
                if (tile != null) {
                    // For example, a scale of 0.5 on a 200-pixel rect insets it by 50 on each
                    // side, drawing a centred 100-pixel tile.
                    float inset = rect.width() * (1 - game.animations.scale(tile)) / 2;
                    rect.inset(inset, inset);
                    // Tile values are powers of two, so the trailing zeros give the exponent. 2
                    // maps to rank 0, 8 to rank 2 and 2048 to rank 10.
                    int rank = Integer.numberOfTrailingZeros(tile.getValue()) - 1;
                    paint.setColor(COLORS[Math.min(rank, COLORS.length - 1)]);
                    canvas.drawRect(rect, paint);
                    paint.setColor(tile.getValue() <= 4 ? 0xff776e65 : 0xfff9f6f2);
                    paint.setTextSize(unit * 1.8f);
                    canvas.drawText(String.valueOf(tile.getValue()), rect.centerX(), rect.centerY() + unit * 0.6f, paint);
                }
            }
        }
        if (game.gameState != MainGame.GAME_NORMAL) {
            paint.setColor(0xcc776e65);
            paint.setTextSize(unit * 2);
            canvas.drawText(game.gameState == MainGame.GAME_WIN ? "你赢了！" : "游戏结束", width / 2, top + width / 2, paint);
        }
        // Frames are requested while any pop runs. scale removes finished pops, so the redrawing
        // stops by itself.
        if (game.animations.isActive()) {
            postInvalidateOnAnimation();
        }
    }

    private void drawButton(Canvas canvas, RectF rect, int color, String text, float unit) {
        paint.setColor(color);
        canvas.drawRect(rect, paint);
        paint.setColor(0xfff9f6f2);
        paint.setTextSize(unit);
        canvas.drawText(text, rect.centerX(), rect.centerY() + unit / 3, paint);
    }

    /** Stops the pops that keep the view redrawing. */
    public void release() {
        // Emptying the pops makes isActive false, so onDraw stops scheduling frames.
        game.animations.cancelAll();
    }
}
