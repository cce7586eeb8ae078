package com.norlevel.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle with a short white text centred in it, used as a name avatar.
 */
public class TextDrawable extends ShapeDrawable {
	private final String text;
	private final Paint textPaint;

	private TextDrawable(String text, int color) {
		super(new OvalShape());
		// With null or empty text only the circle is drawn.
		this.text = (text == null) ? "" : text;
		// getPaint() is the circle's fill. textPaint draws the letters.
		getPaint().setColor(color);
		getPaint().setAntiAlias(true);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect r = getBounds();
		// The circle fits the shorter side. For 48x64 bounds, size is 48 and text size is 24.
		int size = Math.min(r.width(), r.height());
		if (size <= 0 || text.length() == 0) {
			return;
		}
		// Text height is half the shorter side
		textPaint.setTextSize(size / 2f);
		// ascent is negative and descent positive, so subtracting their mean centres the glyphs.
		// For ascent -18 and descent 6, y is the centre plus 6.
		float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, r.exactCenterX(), y, textPaint);
	}

	/** No own size: the drawable fills whatever bounds it gets. */
	@Override
	public int getIntrinsicWidth() {
		return -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return -1;
	}

	public static class Builder {
		public Drawable buildRound(String text, int color) {
			return new TextDrawable(text, color);
		}
	}
}
