package com.selverel.nails.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour from a grid of swatches drawn by code: rows of hues in three shades and a grey
 * row. The bar below shows the chosen colour; tapping it confirms, calls the listener with the key
 * and dismisses the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(String key, int color);
	}

	static final int COLUMNS = 6;
	static final int ROWS = 4;

	private final OnColorChangedListener listener;
	private final String key;
	private int color = Color.RED;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, String key) {
		super(context);
		this.listener = listener;
		this.key = key;
	}

	/** Shows initial as the current colour. */
	public void setColor(int initial, int defaultColor) {
		this.color = initial;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a color, then tap the bar");
		setContentView(new PickerView(getContext()));
	}

	/** The swatch at a grid cell: hues across, light, full and dark shades down, then greys. */
	static int swatch(int column, int row) {
		if (row == ROWS - 1)
			return Color.HSVToColor(new float[] { 0, 0, column / (float) (COLUMNS - 1) });
		float[] values = { 0.5f, 1f, 0.6f };
		float[] saturation = { 0.5f, 1f, 1f };
		return Color.HSVToColor(new float[] { 360f * column / COLUMNS, saturation[row], values[row] });
	}

	class PickerView extends View {
		private final Paint paint = new Paint();

		PickerView(Context context) {
			super(context);
		}

		private float cell() {
			return getWidth() / (float) COLUMNS;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(w, w * (ROWS + 1) / COLUMNS);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float c = cell();
			for (int row = 0; row < ROWS; row++)
				for (int col = 0; col < COLUMNS; col++) {
					paint.setColor(swatch(col, row));
					canvas.drawRect(col * c, row * c, (col + 1) * c, (row + 1) * c, paint);
				}
			paint.setColor(color);
			canvas.drawRect(0, ROWS * c, getWidth(), (ROWS + 1) * c, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_UP)
				return true;
			float c = cell();
			int col = (int) (event.getX() / c), row = (int) (event.getY() / c);
			if (row >= ROWS) {
				listener.colorChanged(key, color);
				dismiss();
			} else if (col >= 0 && col < COLUMNS && row >= 0) {
				color = swatch(col, row);
				invalidate();
			}
			return true;
		}
	}
}
