/*
 * Checks that BlurDrawable softens a hard edge once drawn. A source bitmap that is black on the
 * left half and white on the right is given to setBitmap, drawn into a bitmap of the same size,
 * then sampled far from the edge and right at it. Native graphics mode makes Robolectric run the
 * real pixel operations, so the blended values can be read back.
 */
package cn.cydevex.ui.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurDrawableTest {

    @Test
    public void blursAHardEdgeAndKeepsFlatAreas() {
        Bitmap source = Bitmap.createBitmap(80, 20, Bitmap.Config.ARGB_8888);
        new Canvas(source).drawColor(Color.BLACK);
        // Columns 40 to 79 turn white, so the hard edge lies between x 39 and x 40.
        for (int x = 40; x < 80; x++) {
            for (int y = 0; y < 20; y++) source.setPixel(x, y, Color.WHITE);
        }
        BlurDrawable blur = new BlurDrawable();
        blur.setBitmap(source, 2, 3);

        Bitmap out = Bitmap.createBitmap(80, 20, Bitmap.Config.ARGB_8888);
        blur.setBounds(0, 0, 80, 20);
        blur.draw(new Canvas(out));
        // Pixels 2 and 77 lie far enough from the edge that the blur must leave them pure black
        // and pure white.
        assertEquals(Color.BLACK, out.getPixel(2, 10));
        assertEquals(Color.WHITE, out.getPixel(77, 10));
        int edge = Color.red(out.getPixel(40, 10));
        // An unblurred edge would read red 255 at x 40. A value strictly between 60 and 200 shows
        // that black and white were mixed there.
        assertTrue("edge " + edge, edge > 60 && edge < 200);
        // Blending two opaque colors stays opaque, so alpha must still be 255.
        assertEquals(255, Color.alpha(out.getPixel(40, 10)));
        blur.recycle();
    }
}
