package com.selverel.nails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selverel.utils.BitmapUtils;

import java.io.IOException;

/**
 * A gallery item: a built-in model from the assets, or a saved model with a delete mark in its
 * top-right corner. A touch that goes down on the mark sets isDead, and the gallery's tap then
 * removes the model.
 */
public class TouchImageView extends ImageView {
	public boolean isDead = false;
	private Drawable deleteMark = null;

	public TouchImageView(Context context, String assetPath) {
		super(context);
		try {
			setImageBitmap(BitmapUtils.decodeWPC(BitmapUtils.ASSET_PREFIX + assetPath,
					Bitmap.Config.ARGB_8888, 400 * 300));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public TouchImageView(Context context, Bitmap bmp, int imgH) {
		super(context);
		setImageBitmap(bmp);
		deleteMark = context.getResources().getDrawable(R.drawable.delete_button);
	}

	/** The mark is a square of a quarter of the view's height, at least 24 px. */
	private int markSize() {
		return Math.max(24, getHeight() / 4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (deleteMark != null) {
			int s = markSize();
			deleteMark.setBounds(getWidth() - s, 0, getWidth(), s);
			deleteMark.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (deleteMark != null && event.getActionMasked() == MotionEvent.ACTION_DOWN)
			isDead = event.getX() >= getWidth() - markSize() && event.getY() <= markSize();
		return super.onTouchEvent(event);
	}
}
