/*
 * Draws a page curl from bitmap snapshots taken in begin. The under page shows right of the fold,
 * and the moving page shows left of the flap. A pale flap sits just left of the fold, with a
 * shadow right of it. setFold moves the fold and redraws. After end drops the snapshots, only the
 * flap and shadow are drawn.
 */
package com.selsaria.book.noverls.ui.read.turn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.selsaria.book.noverls.ui.read.PageView;

/**
 * Draws a page curl: the moving page left of the fold, its back (a pale, shaded mirror of the
 * fold's width) beyond it, and the page under it on the rest.
 */
class CurlView extends View {

    private Bitmap moving;
    private Bitmap under;
    private int fold;
    private final Paint shade = new Paint();
    private final Paint back = new Paint();

    CurlView(Context context) {
        super(context);
        back.setColor(0xFFE8E4DA);
    }

    void begin(PageView movingPage, PageView underPage, int width, int fold) {
        end();
        moving = snapshot(movingPage);
        under = snapshot(underPage);
        this.fold = fold;
        if (width > 0) {
            // The shadow fades from translucent black to clear over an eighth of the width, and it
            // stays clear past that.
            shade.setShader(new LinearGradient(0, 0, width / 8f, 0, 0x60000000, 0x00000000, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    void setFold(int fold) {
        this.fold = fold;
        invalidate();
    }

    void end() {
        moving = null;
        under = null;
    }

    private static Bitmap snapshot(PageView page) {
        // A page not yet laid out gives null, and onDraw then skips that layer.
        if (page == null || page.getWidth() <= 0 || page.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The flap is the fold's distance to the nearer edge: with w 800 and fold 600 it is 200,
        // so the moving page covers 0..400 and the flap 400..600.
        int flap = Math.max(0, Math.min(w - fold, fold));
        if (under != null) {
            canvas.save();
            canvas.clipRect(fold, 0, w, h);
            canvas.drawBitmap(under, 0, 0, null);
            canvas.restore();
        }
        if (moving != null) {
            canvas.save();
            canvas.clipRect(0, 0, fold - flap, h);
            canvas.drawBitmap(moving, 0, 0, null);
            canvas.restore();
        }
        // the folded-back part of the moving page, shaded towards the fold
        canvas.drawRect(fold - flap, 0, fold, h, back);
        canvas.save();
        canvas.translate(fold, 0);
        canvas.drawRect(0, 0, w / 8f, h, shade);
        canvas.restore();
    }
}
