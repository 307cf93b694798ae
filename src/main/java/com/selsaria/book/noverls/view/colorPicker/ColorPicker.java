/*
 * Paints a field of hue against brightness and turns each touch into an HSV colour kept in a
 * field. Drawing and picking follow the same layout: hue runs across, and white, then full colour,
 * then black run down. setColor only stores a value and moves no marker.
 */
package com.selsaria.book.noverls.view.colorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field: across it the hue; down it from white through the full colour (halfway) to
 * black. A touch picks the colour under the finger, which getColor gives.
 */
public class ColorPicker extends View {
	/**
	 * The first and last entries are equal, so the hue gradient comes back to where it started at
	 * the right edge.
	 */
	private static final int[] HUES = { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff,
			0xffff0000 };

	private final Paint paint = new Paint();
	private int color;

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), new int[] { Color.WHITE, Color.TRANSPARENT,
				Color.BLACK }, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float across = Math.max(0, Math.min(1, event.getX() / getWidth()));
		float down = Math.max(0, Math.min(1, event.getY() / getHeight()));
		// Example: a touch 25% of the way down gives saturation 0.5 and value 1, while 75% down
		// gives saturation 1 and value 0.5. Halfway across gives hue 180.
		float saturation = down < 0.5f ? down * 2 : 1;
		float value = down < 0.5f ? 1 : (1 - down) * 2;
		color = Color.HSVToColor(new float[] { across * 360, saturation, value });
		return true;
	}
}
