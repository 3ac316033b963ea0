/*
 * Draws a progress ring in two passes: a faint full circle for the track, then a gradient arc that
 * starts at the top. The arc's sweep is the animated value divided by the maximum.
 * setMaxstepnumber sets the divisor, update animates the value up from zero, and each animation
 * frame calls invalidate to redraw.
 */
package com.garbedor.hpzline.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills the share value/max of its circle, animated. */
public class MyCircleBar extends View {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int startColor = Color.WHITE, endColor = Color.WHITE, trackColor = 0x55FFFFFF;
	private int max = 0;
	private float shown = 0;

	public MyCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	/** The arc's colour at its start and end; the empty track is a faint shade of the third. */
	public void setColor(int startColor, int endColor, int trackColor) {
		this.startColor = startColor;
		this.endColor = endColor;
		// Keeps the RGB of trackColor and forces its alpha to 0x40, so 0xFF336699 becomes
		// 0x40336699.
		this.trackColor = (trackColor & 0x00FFFFFF) | 0x40000000;
		invalidate();
	}

	public void setMaxstepnumber(int max) {
		// Nothing is redrawn here; the new max shows on the next frame.
		this.max = max;
	}

	/** Fills the ring to value over the given milliseconds. */
	public void update(int value, int animMs) {
		// Each call restarts from 0, not from the value last shown.
		ValueAnimator anim = ValueAnimator.ofFloat(0, value);
		anim.setDuration(animMs);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				shown = (Float) a.getAnimatedValue();
				invalidate();
			}
		});
		anim.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side, and the box is inset by one stroke; on a
		// 200x200 view the stroke is 20 and the box spans 20 to 180.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		RectF box = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(trackColor);
		canvas.drawArc(box, 0, 360, false, paint);
		paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, startColor, endColor));
		// The arc starts at -90 degrees, the top; with max 0 the sweep is 0, and with shown 50 of
		// max 100 it is 180 degrees.
		canvas.drawArc(box, -90, max > 0 ? 360f * shown / max : 0, false, paint);
		paint.setShader(null);
	}
}
