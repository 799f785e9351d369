/*
 * Shows a bitmap centred on a start point, plus an optional close-button bitmap at its
 * bottom-right corner, and lets one- and two-finger gestures move, scale and rotate it. Touches
 * reach onTouch, are mapped into local space through the inverse of the caller's view matrix, and
 * build up in the shared matrix. draw concatenates that matrix onto the canvas, draws, then
 * concatenates its inverse. mode, start, mid, oldDist and oldpoint1/2 carry state between touch
 * events, so events must arrive in order from down through moves to up. The static isEdit flag
 * decides, for every instance, whether the close button is drawn.
 */
package com.selverel.nails.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.selverel.math.Vector2D;

public class AccDrawable extends Drawable {

	// Fields.
	private Context ctx;
	private Drawable drawable;
	private Drawable closeBt;
	/**
	 * bounds mirrors the rect last given to setBounds; closeBtBounds is null when no close bitmap
	 * was given.
	 */
	public Rect bounds = new Rect();
	public Rect closeBtBounds = new Rect();
	/**
	 * matrix holds every drag, scale and rotation; inverseMatrix is refreshed from it in onTouch
	 * and draw, and draw uses it to undo its own concat.
	 */
	public Matrix matrix = new Matrix();
	public Matrix inverseMatrix = new Matrix();

	protected static final int NONE = 0;
	protected static final int DRAG = 1;
	protected static final int ZOOM = 2;
	/**
	 * NONE until the first ACTION_DOWN, DRAG for one finger, ZOOM once two fingers are more than
	 * ZOOM_THRESHOLD apart.
	 */
	protected int mode = NONE;
	public static String TAG = "accdrawable";
	public static boolean isEdit = false;

	// Touch related
	private static double THRESHOLD_ANGLE = 30;
	private static double THRESHOLD_DIS = 10;
	private static final float ZOOM_THRESHOLD = 10f;
	/**
	 * Lower clamp for totScale; the upper clamp of 4.0 is in onTouch.
	 */
	private static float THRESHOLD_SCALE = 0.20f;
	private Matrix tmpMatrix = new Matrix();
	private Vector2D start = new Vector2D();
	private Vector2D mid = new Vector2D();
	Vector2D newMid_touchEvent = new Vector2D();
	/**
	 * start falls back to start_reuse whenever it is null, and each zoom midpoint is written into
	 * newMid_touchEvent, so moves allocate no vectors for these.
	 */
	Vector2D start_reuse = new Vector2D();;
	private float oldDist = 1f;
	private float newDist = 1f;
	private float[] oldpoint1;
	private float[] oldpoint2;
	private float totX = 0.0f, totY = 0.0f;
	/**
	 * Product of the zoom factors applied so far; draw divides the close button size by it.
	 */
	public float totScale = 1.0f;
	private boolean hasMultiTouch = true;
	private boolean needsInvalidate = false;
	private float scaleFactor = 1.0f;

	// Initial sizing related.
	public static final int AUTO_FIT_WIDTH = 1;
	public static final int AUTO_FIT_HEIGHT = 2;
	public static final int AUTO_FIT_ALL = 3;
	public static final int AUTO_FIT_FILL = 4;
	public static final int AUTO_FIT_TOP = 5;
	public int autoFitMethod = AUTO_FIT_FILL;
	public int original_bmpW, original_bmpH;


	/**
	 * draw does nothing afterwards, because it checks drawable for null.
	 */
	public void clear() {
		drawable = null;
		closeBt = null;
		start = null;
		mid = null;
		newMid_touchEvent = null;
		start_reuse = null;
		bounds = null;
		closeBtBounds = null;
		oldpoint1 = null;
		oldpoint2 = null;
		System.gc();
	}


	@Override
	public int getOpacity() {
		// 0 is PixelFormat.UNKNOWN.
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/**
	 * Bitmap is centred on startPt: a 100x60 bitmap at (200,150) gets bounds (150,120,250,180).
	 * For an odd width, integer division puts the extra pixel on the right.
	 */
	public AccDrawable(Context ctx, Bitmap bmp, Bitmap closeBtBmp, Vector2D startPt) {
		drawable =  new BitmapDrawable(ctx.getResources(), bmp);
		if (closeBtBmp != null) {
			closeBt =  new BitmapDrawable(ctx.getResources(), closeBtBmp);
		} else {
			closeBt = null;
			// setBounds and draw test closeBt before touching closeBtBounds, so the null rect is
			// never used.
			closeBtBounds = null;
		}
		int bmpW = bmp.getWidth();
		int bmpH = bmp.getHeight();
		float mid_x = startPt.x;
		float mid_y = startPt.y;
		int l = (int) (mid_x - bmpW / 2);
		int top = (int) (mid_y - bmpH / 2);
		int r = (int) (mid_x - bmpW / 2 + bmp.getWidth());
		int b = (int) (mid_y - bmpH / 2 + bmp.getHeight());
		this.setBounds(new Rect(l, top, r, b));
	}


	/** Utility function */
	public void setBounds(int w, int h) {
		// Keeps left and top and resizes to w by h, but only the content drawable moves; the close
		// button stays where it was.
		bounds.set(bounds.left, bounds.top, bounds.left + w, bounds.top + h);
		drawable.setBounds(bounds);
	}

	@Override
	public void setBounds(Rect r) {
		super.setBounds(r);
		bounds.set(r);
		drawable.setBounds(r);
		if (closeBt != null) {
			// Button sits just outside the bottom-right corner: bounds (150,120,250,180) with a
			// 40x40 button give (250,180,290,220).
			closeBtBounds.set(r.right, r.bottom, r.right + closeBt.getIntrinsicWidth(), r.bottom + closeBt.getIntrinsicHeight());
			closeBt.setBounds(r.right, r.bottom, r.right + closeBt.getIntrinsicWidth(), r.bottom + closeBt.getIntrinsicHeight());
		}
	}

	/** Sets original bitmap drawable size. */
	public void setContentSize(int w, int h) {
		original_bmpW = w;
		original_bmpH = h;
	}


	/**
	 * Touch Events Start
	 */

	/** Determine the space between the first two fingers. */
	private float spacing(float[] p1, float[] p2) {
		float dx = p1[0] - p2[0];
		float dy = p1[1] - p2[1];
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** Calculate the mid x, y coordinate between the first two fingers. */
	private void midPoint(Vector2D point, float[] p1, float[] p2) {
		float sum_x = p1[0] + p2[0];
		float sum_y = p1[1] + p2[1];
		point.set(sum_x / 2, sum_y / 2);
	}

	/**
	 * Handle Touch Events and translates it to local space.
	 */
	public boolean onTouch(MotionEvent event, Matrix vwMatrix) {
		// All positions below share the space of matrix, so deltas can be posted to it directly.
		float[] x1 = getPointerCoords(vwMatrix, event.getX(0), event.getY(0));
		float[] x2 = null;
		boolean isMultiTouch = false;

		// Only exactly two pointers count as multi-touch; with three or more, x2 stays null and a
		// ZOOM move falls back to DRAG.
		if (event.getPointerCount() == 2) {
			x2 = getPointerCoords(vwMatrix, event.getX(1), event.getY(1));
			isMultiTouch = true;
		}

		if (start == null) {
			start = start_reuse;
			start.set(x1[0], x1[1]);
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Re-anchors so the first move's delta is measured from where the finger landed.
			start.set(x1[0], x1[1]);
			mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			if (isMultiTouch) {
				oldDist = spacing(x1, x2);
				// Fingers must be more than 10 units apart, which keeps the later newDist /
				// oldDist away from tiny divisors.
				if (oldDist > ZOOM_THRESHOLD) {
					midPoint(mid, x1, x2);
					mode = ZOOM;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Rotation on the next zoom starts fresh instead of measuring against stale positions.
			// mode is kept, so after one finger lifts, the next single-pointer move switches ZOOM
			// to DRAG.
			oldpoint1 = null;
			oldpoint2 = null;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				if (start == null) {
					start = start_reuse;
					start.set(x1[0], x1[1]);
				}
				float tx = x1[0] - start.x;
				float ty = x1[1] - start.y;
				float d = tx * tx + ty * ty; // Square distance.
				// With hasMultiTouch false, a jump of more than 60 units (3600 squared) in one
				// event is dropped.
				if (!hasMultiTouch && d > 3600) {
					tx = ty = 0;
				}
				totX += tx;
				totY += ty;
				this.matrix.postTranslate(tx, ty);

				if ((tx * tx) > 1 || (ty * ty) > 1) {
					needsInvalidate = true;
				}
				// Moving the anchor to the current point makes each delta cover one event only.
				start.set(x1[0], x1[1]);

			} else if (mode == ZOOM) {
				if (isMultiTouch) {
					newDist = spacing(x1, x2);
					if (newDist > ZOOM_THRESHOLD) {
						// Relative to the previous event: fingers going from 100 to 120 apart give
						// 1.2, and oldDist then becomes 120.
						float scale = (newDist) / (oldDist);

						if (!hasMultiTouch
								&& newDist - oldDist > ZOOM_THRESHOLD * 3f) {
							scale = 1.0f;
						}

						Vector2D newMid = newMid_touchEvent;
						midPoint(newMid, x1, x2);
						float dx = newMid.x - mid.x;
						float dy = newMid.y - mid.y;
						float d = (dx * dx + dy * dy);
						if (!hasMultiTouch && d > (ZOOM_THRESHOLD * 3f)
								* (ZOOM_THRESHOLD * 3f)) {
							dx = dy = 0.0f;
							scale = 1.0f;
						}

						// Scale.
						totScale *= scale;
						// If the product leaves 0.2..4, totScale is pinned and the matrix skips
						// this step's scale: totScale 3.8 times 1.1 gives 4.18, pinned to 4,
						// matrix unscaled.
						if (totScale < AccDrawable.THRESHOLD_SCALE) {
							totScale = AccDrawable.THRESHOLD_SCALE;
						} else if (totScale > 4.0f) {
							totScale = 4.0f;
						} else {
							// Pivots about the previous midpoint; the midpoint's movement is added
							// below as a translation.
							this.matrix.postScale(scale, scale, mid.x, mid.y);
						}

						// Translate.
						totX += dx;
						totY += dy;
						this.matrix.postTranslate(dx, dy);
						needsInvalidate = true;

						if ((dx * dx) > 1 || (dy * dy) > 1) {
							needsInvalidate = true;
						}

						oldDist = newDist;
						mid.set(newMid);
					}

					// Rotation.
					double ret[] = new double[3];
					// Needs both points from the previous zoom move, so the first move after a
					// finger lands only records them.
					if (oldpoint1 != null && oldpoint2 != null) {
						rotation(x1, x2, oldpoint1, oldpoint2, ret);

						// Check the rotation value.
						if (ret[0] != 0.0) {
							drawable.getIntrinsicWidth();
							drawable.getIntrinsicHeight();

							// Rotation.
							this.matrix.postRotate((float) ret[0],
									(float) ret[1], (float) ret[2]);
						}
					}
					// getPointerCoords returns fresh arrays each call, so these references are not
					// overwritten by the next event.
					oldpoint1 = x1;
					oldpoint2 = x2;
				} else {
					// Switch to drag mode if only a single finger is being used.
					if (start == null) {
						start = start_reuse;
					}
					start.set(x1[0], x1[1]);
					mode = DRAG;
				}

			}

			break;


		}

		// Keeps the public inverseMatrix in step with matrix.
		matrix.invert(inverseMatrix);
		needsInvalidate = false;
		// Every event is consumed.
		return true;
	}

	
	/**
	 * Helper to translate newX and newY (parent coords) to local drawable
	 * coords.
	 */
	private final float[] getPointerCoords(Matrix vwMatrix, float newX,
			float newY) {
		float[] coords = new float[] { newX, newY };
		// Allocates a new Matrix and array on every call.
		Matrix inv = new Matrix();
		vwMatrix.invert(inv);
		inv.mapPoints(coords);
		return coords;
	}

	/** This function is to decide rotation angle */
	private final void rotation(float[] point1, float[] point2, float[] oldpoint1, float[] oldpoint2,
			double[] ret) {
		if (ret == null) {
			ret = new double[3];
		}

		// Get current touch coords.
		double x1 = point1[0];
		double y1 = point1[1];
		double x2 = point2[0];
		double y2 = point2[1];

		// Get old touch coords.
		final double oldX1 = oldpoint1[0];
		final double oldY1 = oldpoint1[1];
		final double oldX2 = oldpoint2[0];
		final double oldY2 = oldpoint2[1];

		// Get angle (slope).
		double slope0 = Math.atan2((y2 - y1), (x2 - x1));
		// Angle change of the line through both fingers: old 0 degrees and new 10 degrees give 10.
		double slope1 = Math.atan2((oldY2 - oldY1), (oldX2 - oldX1));
		// Get distance.
		double dis0 = dis2points(point1, oldpoint1);
		double dis1 = dis2points(point2, oldpoint2);

		// Get rotation angle.
		double retAngle = (slope0 - slope1) * 180.0 / Math.PI;

		// Set rotation angle value.
		if (retAngle > THRESHOLD_ANGLE)
			retAngle = 0;
		else if (retAngle < 0 - THRESHOLD_ANGLE)
			retAngle = 0;
		ret[0] = retAngle;

		// Both fingers moving more than 10 units means a drag, not a turn; otherwise the pivot is
		// the midpoint of the finger that moved less.
		if (dis0 > THRESHOLD_DIS && dis1 > THRESHOLD_DIS) {
			ret[0] = 0;
		} else if (dis0 > dis1) {
			ret[1] = (x2 + oldX2) / 2.0;
			ret[2] = (y2 + oldY2) / 2.0;
		} else {
			ret[1] = (x1 + oldX1) / 2.0;
			ret[2] = (y1 + oldY1) / 2.0;
		}

	}

	/**
	 * Euclidean distance between two points.
	 */
	private double dis2points(float[] x1, float[] x2) {
		return Math.sqrt(Math.pow((x2[0] - x1[0]), 2)
				+ Math.pow((x2[1] - x1[1]), 2));
	}


	/**
	 * Touch Events End
	 */

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			matrix.invert(inverseMatrix);
			// Concatenating matrix and later its inverse restores the canvas transform without
			// save/restore.
			canvas.concat(matrix);
			drawable.draw(canvas);

			if (isEdit && closeBt != null) {
				// Dividing by totScale keeps the button near its intrinsic on-screen size: 40 px
				// at totScale 2 becomes 20 local units. left and top stay at the corner set by
				// setBounds.
				int r = (int) (closeBtBounds.left + closeBt.getIntrinsicWidth() * (1/totScale));
				int b = (int) (closeBtBounds.top + closeBt.getIntrinsicHeight() * (1/totScale));
				closeBtBounds.set(closeBtBounds.left, closeBtBounds.top, r , b);
				closeBt.setBounds(closeBtBounds);
				closeBt.draw(canvas);
			}
			canvas.concat(inverseMatrix);
		}
	}



}
