/*
 * Draws a filled disc behind the ring that MyCircleBar draws. The six-argument setColor sets the
 * disc colour and passes the three ring colours on.
 */
package com.garbedor.hpzline.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/** The ring of the small chart strip: a ring on a filled disc. */
public class CircleBar extends MyCircleBar {

	/**
	 * Transparent until setColor is called, so only the ring shows at first.
	 */
	private int discColor = Color.TRANSPARENT;

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Three ring colours as in MyCircleBar, then the disc's colour as red, green and blue. */
	public void setColor(int startColor, int endColor, int trackColor, int r, int g, int b) {
		discColor = Color.rgb(r, g, b);
		setColor(startColor, endColor, trackColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The disc fills the inscribed circle. The paint is set back to STROKE before super.onDraw
		// draws the ring with the same paint.
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(discColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		super.onDraw(canvas);
	}
}
