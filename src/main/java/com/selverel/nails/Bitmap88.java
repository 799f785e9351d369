/*
 * Keeps a color layer and an alpha layer as two equally sized one-byte-per-pixel bitmaps and
 * implements the undo history's type, so the history can duplicate, overwrite and release a
 * snapshot of both layers together. Pixel copying and clearing go through native NailsJNI calls.
 */
package com.selverel.nails;

import android.graphics.Bitmap;

import com.selverel.nails.utils.BitmapUndo;

// Pair of 8-bit bitmaps (color and alpha) that can be kept in the undo history
class Bitmap88 implements BitmapUndo.UndoType {
	public Bitmap colorBits;
	public Bitmap alphaBits;
	
	/**
	 * Both layers use ALPHA_8, so the color layer also stores one byte per pixel.
	 */
	public Bitmap88(int width, int height) {
		colorBits = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		alphaBits = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);	
	}

	@Override
	public void recycle() {
		colorBits.recycle();
		alphaBits.recycle();
	}
	
	public int getWidth() {
		return colorBits.getWidth();
	}
	
	public int getHeight() {
		return colorBits.getHeight();
	}

	@Override
	public BitmapUndo.UndoType getCopy() {
		Bitmap88 copy = new Bitmap88(getWidth(), getHeight());
		copy.copyPixels(this);
		return copy;
	}

	@Override
	public void copyPixels(BitmapUndo.UndoType other) {
		// other must be a Bitmap88, or the cast throws ClassCastException.
		final Bitmap88 bmp = (Bitmap88) other;
		NailsJNI.copyPixels(this.colorBits, bmp.colorBits);
		NailsJNI.copyPixels(this.alphaBits, bmp.alphaBits);
	}

	public void clear() {
		NailsJNI.clearPixels(this.colorBits);
		NailsJNI.clearPixels(this.alphaBits);
	}
}
