/*
 * Draws a battery gauge: a 2-pixel outline with a small terminal nub on the right, and a fill bar
 * whose width follows batteryLevel as a percentage. Every constructor calls initFields, which
 * creates one Rect and one Paint reused by all drawing, plus a BatteryReceiver for battery-change
 * broadcasts; the owner must call register and later unregister.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewPhoneBattery extends View {
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	private Rect rect;
	private Paint paint;
	int batteryLevel;

	public ViewPhoneBattery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initFields();
	}
	
	public ViewPhoneBattery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFields();
	}

	public ViewPhoneBattery(Context context) {
		super(context);
		initFields();
	}
	
	/**
	 * The width passed in excludes the nub: the four 2-pixel edges outline 0..width, then a
	 * 3-pixel nub spans width..width+3, inset 3 pixels top and bottom.
	 */
	private void drawBorder(Canvas canvas, int height, int width) {
		rect.left = 0;
		rect.right = width;
		rect.top = 0;
		rect.bottom = 2;
		canvas.drawRect(rect, paint);
		
		rect.left = 0;
		rect.right = 2;
		rect.top = 0;
		rect.bottom = height;
		canvas.drawRect(rect, paint);
		
		rect.left = width - 2;
		rect.right = width;
		rect.top = 0;
		rect.bottom = height;
		canvas.drawRect(rect, paint);
		
		rect.left = 0;
		rect.right = width - 2;
		rect.top = height - 2;
		rect.bottom = height;
		canvas.drawRect(rect, paint);
		
		rect.left = width;
		rect.right = width + 3;
		rect.top = 3;
		rect.bottom = height - 3;
		canvas.drawRect(rect, paint);
	}
	
	private void initFields() {
		rect = new Rect();
		paint = new Paint();
		receiver = new BatteryReceiver(this);
		filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
	}
	
	public void register() {
		getContext().registerReceiver(receiver, filter);
	}
	
	public void unregister() {
        // Android throws when the receiver is not registered; swallowing it lets unregister run
        // more than once.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		// Reserves the rightmost 3 pixels for the nub.
		width -= 3;
		drawBorder(canvas, height, width);
		
		rect.left = 3;
		// Integer math inside a 3-pixel inset: a measured width of 50 becomes 47, so level 60
		// gives right = 3 + 41*60/100 = 27.
		rect.right = 3 + (width -6) * batteryLevel / 100;
		rect.top = 3;
		rect.bottom = height - 3;
		
		canvas.drawRect(rect, paint);
	}
	
	public void setPaintColor(int clr) {
		// Border and fill share this paint, so both change colour.
		paint.setColor(clr);
		invalidate();
	}
}
