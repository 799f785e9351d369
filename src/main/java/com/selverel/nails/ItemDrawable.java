/*
 * Drawable for one placed item, either a nail or an accessory. A nail draws its mask, tinted with
 * color or replaced by a pattern image masked to the mask's shape, with overlay drawn on top. An
 * accessory draws its thumbnail bitmap. Callers position the item through setArcBounds, which sets
 * only the top-left corner. Each draw recomputes the size from the static MainActivity.W: 0.2 of
 * that width for nails and 0.14 for accessories. Bitmaps handed in are owned from then on and
 * recycled by clear.
 */
package com.selverel.nails;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selverel.math.Vector2D;

public class ItemDrawable extends Drawable {
	public Drawable overlay;
	public Drawable mask;
	public Drawable shader;
	public Rect bounds = new Rect(0, 0, 0, 0);
	public boolean isCustomNail = false;
	public Rect closeBtBounds = new Rect();
	public Matrix closeBtMatrix = new Matrix();
	private Bitmap shaderImg = null;
	private Bitmap mixImg = null;
	private Bitmap bmpAcc;
	private Bitmap bmpAccThumb;
	private Vector2D center = new Vector2D(0, 0);
	private double angle = 0;
	private int screenw;
	private int color = Color.GRAY;
	private boolean isNail = true;
	public static final float RESIZE_ACC = 0.14f;
	public static final float RESIZE_NAIL = 0.2f;

	public ItemDrawable(Bitmap bmp, Bitmap bmp_thumb) {
		// Until the first draw, an accessory's bounds take the thumbnail's pixel size. The nail
		// constructors use the overlay's intrinsic size instead.
		bounds.right = bounds.left + bmp_thumb.getWidth();
		bounds.bottom = bounds.top + bmp_thumb.getHeight();
		bmpAcc = bmp;
		bmpAccThumb = bmp_thumb;
		isNail = false;
	}

	public ItemDrawable(Drawable mask, Drawable overlay) {
		this.overlay = overlay;
		this.mask = mask;
		bounds.right = bounds.left + overlay.getIntrinsicWidth();
		bounds.bottom = bounds.top + overlay.getIntrinsicHeight();
		isNail = true;
	}

	public ItemDrawable(Drawable mask, Drawable overlay, int col) {
		this.overlay = overlay;
		this.mask = mask;
		bounds.right = bounds.left + overlay.getIntrinsicWidth();
		bounds.bottom = bounds.top + overlay.getIntrinsicHeight();
		this.color = col;
		isNail = true;
	}

	public void clear() {
		if (shaderImg != null) {
			shaderImg.recycle();
			shaderImg = null;
		}
		if (mixImg != null) {
			mixImg.recycle();
			mixImg = null;
		}
		if (bmpAcc != null) {
			bmpAcc.recycle();
			bmpAcc = null;
		}
		if (bmpAccThumb != null) {
			bmpAccThumb.recycle();
			bmpAccThumb = null;
		}
		overlay = null;
		mask = null;
		shader = null;
		// After this the item cannot be drawn, moved or sized, because bounds and center are null.
		bounds = null;
		closeBtBounds = null;
		closeBtMatrix = null;
		center = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void draw(Canvas canvas) {
		int W = MainActivity.W;
		if (isNail) {
			if (mask != null) {
				updateBounds(W, RESIZE_NAIL);
				// The tint is applied again on every draw, so a filter passed to setColorFilter
				// lasts only until the next draw.
				adjust(mask, color);
				if (shaderImg == null) {
					mask.setBounds(bounds);
					mask.draw(canvas);

				} else {
					paint.setDither(true);
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);
					shader.setBounds(bounds);
					shader.draw(canvas);
				}
				overlay.setBounds(bounds);
				overlay.draw(canvas);

			}
		} else {
			updateBounds(W, RESIZE_ACC);
			paint.setDither(true);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			// The thumbnail is drawn at its own pixel size, anchored at the bounds' top-left
			// corner.
			canvas.drawBitmap(bmpAccThumb, bounds.left, bounds.top, paint);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Only the mask is affected. The overlay and the accessory bitmap keep their own alpha.
		if (mask != null)
			mask.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (mask != null)
			mask.setColorFilter(colorFilter);
	}

	/**
	 * Width is W*resize_w and height keeps the source aspect ratio. For example, W=1080, 0.2 and
	 * a 100x150 mask give 216x324. A nail without a mask keeps its bounds.
	 */
	public void updateBounds(int W, float resize_w) {
		int w, h;
		if (mask != null && isNail == true) {
			w = mask.getIntrinsicWidth();
			h = mask.getIntrinsicHeight();

			bounds.right = (int) (bounds.left + W * resize_w);
			bounds.bottom = (int) (bounds.top + W * resize_w * h / w);
		} else if (!isNail) {
			w = bmpAccThumb.getWidth();
			h = bmpAccThumb.getHeight();

			bounds.right = (int) (bounds.left + W * resize_w);
			bounds.bottom = (int) (bounds.top + W * resize_w * h / w);
		}

	}

	public void setArcBounds(float x, float y) {
		bounds.left = (int) x;
		bounds.top = (int) y;
	}

	public void setCenter(float x, float y) {
		center.set(x, y);
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getAngle() {
		return angle;
	}

	public Bitmap getBitmap() {
		return isNail == true ? shaderImg : bmpAcc;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int col) {
		color = col;
	}

	public void setShader(Bitmap img) {
		shaderImg = img;
		// The mask must be a BitmapDrawable here, or the cast fails. The pattern is resampled to
		// the mask's size and cut to its alpha. For nails getBitmap returns img.
		mixImg = mixBitmap(((BitmapDrawable) mask).getBitmap(), img);
		shader = new BitmapDrawable(mixImg);
	}

	public void release() {

	}

	Paint paint = new Paint();
	/**
	 * This is a 4x5 color matrix. Indices 4, 9 and 14 are the red, green and blue offsets, and
	 * index 18 passes source alpha through. With all other entries zero, every pixel becomes a
	 * flat color at its original alpha.
	 */
	float matrix[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
			0 };
	ColorFilter cf;

	// tints the drawable with the given color, keeping its alpha
	private void adjust(Drawable d, int color) {

		if (d == null)
			return;
		// For Color.GRAY (0xFF888888) this gives r=136, g=136 and b=136. The filter is rebuilt
		// only when the offsets change, so repeated draws reuse cf.
		int r = (color & 0xff0000) / 65535;
		int g = (color & 0x00ff00) / 255;
		int b = (color & 0x0000ff);

		if (matrix[4] != r || matrix[9] != g || matrix[14] != b) {
			matrix[4] = r;
			matrix[9] = g;
			matrix[14] = b;
			cf = new ColorMatrixColorFilter(matrix);
		}
		d.setColorFilter(cf);
	}

	// uses the alpha of a as mask over the resized colors of b
	private Bitmap mixBitmap(Bitmap a, Bitmap b) {
		int h = a.getHeight();
		int w = a.getWidth();

		int pa, pb;
		int aA;
		int bR, bG, bB;
		int nA, nR, nG, nB;
		int newcolor;

		Bitmap b1 = getResizedBitmap(b, h, w);
		Bitmap b2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {

				pa = a.getPixel(x, y);
				aA = Color.alpha(pa);

				pb = b1.getPixel(x, y);
				bR = Color.red(pb);
				bG = Color.green(pb);
				bB = Color.blue(pb);

				nA = aA;
				// Each color channel is scaled by the mask alpha, giving premultiplied-style
				// values. For example, aA=128 and bR=200 give 25600>>>8=100. The alpha itself is
				// copied unchanged.
				nR = aA * bR >>> 8;
				nG = aA * bG >>> 8;
				nB = aA * bB >>> 8;

				newcolor = Color.argb(nA, nR, nG, nB);

				b2.setPixel(x, y, newcolor);
			}

		}

		// Only a scaled copy is recycled: b1 is b itself when no scaling was needed. The caller owns
		// b2.
		if (b1 != b)
			b1.recycle();
		return b2;
	}

	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

}
