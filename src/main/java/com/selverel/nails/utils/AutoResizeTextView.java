package com.selverel.nails.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until its text fits on one line of its width.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 8;
	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0 || getText().length() == 0)
			return;
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > MIN_TEXT_SIZE && paint.measureText(getText().toString()) > width) {
			size -= 1;
			paint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
