/*
 * Draws the ImageView's usual content through a circular clip. The circle is centred in the padded
 * content box, and its radius is half the box's shorter side, so a 100 by 60 box gets a radius of
 * 30.
 */
package com.norlevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its drawable clipped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no drawable, or an empty content box, onDraw draws nothing.
		if (getDrawable() == null) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		clipPath.reset();
		clipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f,
				Math.min(w, h) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// Restores the saved state, so the clip does not carry into drawing done after onDraw.
		canvas.restoreToCount(save);
	}
}
