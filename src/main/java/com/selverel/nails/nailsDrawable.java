/*
 * Shows a hand picture and paints nail polish colors or patterns onto five nail outlines, each
 * given as five normalized points per finger. The outlines become closed curve paths, which clip
 * free-hand strokes and serve as fill areas for whole-nail painting. Four two-layer masks hold
 * this paint: stroke colors, stroke patterns, fill colors and fill patterns. A background
 * RepaintThread runs repaintNail, which composites the masks over the hand bitmap through native
 * calls into mTarget, and draw() then copies mTarget to the screen. Touch handlers and setters
 * change no pixels themselves: they queue segments in mPath or raise the shouldUndo,
 * shouldUpdateMFill and shouldMask flags under stateLock, then call mThread.start() so the worker
 * applies the change on its next run.
 */
package com.selverel.nails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.selverel.libs.thread.RestartableThread;
import com.selverel.libs.widget.BitmapView;
import com.selverel.math.Vector2D;
import com.selverel.nails.utils.BitmapUndo;
import com.selverel.nails.utils.NailPolishAdapter;
import com.selverel.utils.Timer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Controls all interaction with the model picture and mask/paint bitmaps.
 */
public class nailsDrawable extends Drawable {
	private static final String TAG = "nailsDrawable";
	/**
	 * Also sizes the finger dimension of points, so the outline grid is 5 fingers by 5 points.
	 */
	private static final int N_POINTS_PER_FINGER = 5; //Finger's bounds
	/**
	 * Fraction of the model width, so with a width of 900 each handle circle has a radius of 3.6
	 * pixels.
	 */
	private static final float POINT_RADII_W = 0.004f; //small circle size
	//image size
	private static final int IMAGE_SIZE_W = 900;
	private static final int IMAGE_SIZE_H = 681;

	// a tap must be shorter and closer than these to select a nail
	private static final long MAX_CLICK_TIME = 300L;
	/**
	 * Checked against the Euclidean distance truncated to int, so a move of 19.9 pixels still
	 * counts as a tap.
	 */
	private static final int MAX_CLICK_DIS = 20;

	/**
	 * MODE_ALL refills every nail as soon as a color or pattern is picked; clear(int) also uses it
	 * to wipe only the stroke masks.
	 */
	public static final int MODE_ALL = 0;
	/**
	 * MODE_ONE fills a single nail on a tap; clear(int) also uses it to wipe the fill masks and
	 * per-nail info as well.
	 */
	public static final int MODE_ONE = 1;
	/**
	 * MODE_FREE paints finger strokes into the stroke masks.
	 */
	public static final int MODE_FREE = 2;
	
	/**
	 * When true, draw() shows the outline handles and touches drag points instead of painting.
	 */
	private boolean isadjust;
	/**
	 * Only read when not adjusting; true makes draw() show the unpainted model instead of mTarget.
	 */
	public boolean isCompare;

	/**
	 * Last accepted touch in pixels while dragging; point coordinates are scaled by modelW and
	 * modelH before comparing with it.
	 */
	private Vector2D touchPoint = new Vector2D();
	/**
	 * Holds the element of points itself, not a copy, so adding to it edits the outline in place;
	 * null when no point is being dragged.
	 */
	private Vector2D targetPoint;
	
	
	private Bitmap targetTexture = null;
	private int targetColor = 0;

	
	private BitmapView parentView;
	private Context context;
	private static final float TOUCH_TOLERANCE = 2;
	/**
	 * Previous touch position: free mode uses it as the start of the next stroke segment,
	 * single-nail mode as the start of a possible tap.
	 */
	private float mX, mY;

	private int mode = MODE_ALL;
	// current snapshot of model with all effects applied (ie: color,etc)
	private Bitmap mTarget = null;
	Canvas mTargetCanvas;

	// workspace for drawing
	private Bitmap mTargetTmp = null;
	/**
	 * Posted from the worker through handler, so invalidateSelf runs on the handler's thread.
	 */
	private Runnable invalidateRunnable;

	/**
	 * The same Bitmap object the model BitmapDrawable holds, not a copy.
	 */
	private Bitmap handBmp = null;
	/**
	 * Pending stroke segments: touchMove appends under synchronized(mPath), and repaintNail draws
	 * them and rewinds the path under the same monitor.
	 */
	private Path mPath = new Path();

	/**
	 * Stroke width in model pixels, applied to mPaint again before each stroke is drawn.
	 */
	private float brushSize = 4;
	private float fillSize = 3;

	// true if the current brush is actually a pattern
	private boolean isPaintingPattern;
	// Models
	private Drawable nailsModel;

	// bounds points for all five fingers. (number of fingers is fixed since we
	// assume for now every picture will be showing all 5 fingers)
	private Vector2D[][] points = new Vector2D[N_POINTS_PER_FINGER][N_POINTS_PER_FINGER];

	// normalized bitmap data, with select values erased/filled indicating
	// points painted so far
	private ColorMask mColors;
	// values of 0 in the alpha mask basically prevent painting on those nail
	// area by mPaint
	private PaintStack mPaint;
	/**
	 * Filtered, dithered paint used when copying bitmaps (mTarget to screen, custom patterns onto
	 * the pattern sheet).
	 */
	private PaintStack mBitmapPaint;

	private boolean isModifiedPic; // true once an undo snapshot was saved
									// for the current stroke

	private BitmapUndo mMaskUndos;
	private BitmapUndo mPatternUndos;


	private boolean isTouchStart; // changes to false after the first
									// processed touch move
	private Bitmap bitmapNailsMask;
	/**
	 * Requests that the worker restore one snapshot pair; read and cleared in repaintNail under
	 * stateLock.
	 */
	private boolean shouldUndo;
	/**
	 * Requests that the worker rebuild the fill masks through updateMfill.
	 */
	private boolean shouldUpdateMFill;
	/**
	 * Requests that the worker re-apply bitmapNailsMask to all four stroke-mask layers.
	 */
	private boolean shouldMask;
	/**
	 * Guards the request flags, isModifiedPic and the adjusted-hand step shared between the UI
	 * thread and the worker.
	 */
	private ReentrantLock stateLock = new ReentrantLock();
	private ReentrantLock paintLock = new ReentrantLock();
	private MainActivity activity;
	/**
	 * Makes the first finished repaint post processDialogEnd to the activity exactly once.
	 */
	private boolean isFirstTime = true;
	
	private long touch_start_time;
	
	/**
	 * Custom pattern image; its height and width set the scale used in loadCustomPattern.
	 */
	private Bitmap bmpCustom;
	private int curCustomIndex = 0;

	// per-nail fill color and pattern state
	private NailInfo[] nailinfo = new NailInfo[5];

	/**
	 * Paint with a save stack for xfermode, flags, color, stroke width and style; because
	 * anti-aliasing is a flag, pop also restores it. The arrays hold four entries, so a fifth
	 * nested push throws ArrayIndexOutOfBoundsException; the deepest nesting in this class is two.
	 * Stroke join, cap and index are not saved.
	 */
	class PaintStack extends Paint {
		Xfermode[] xmode = null;
		int[] flags;
		int[] color;
		float[] strokeSize;
		int stack = 0;
		Paint.Style[] style;
		int index;

		public PaintStack() {
			init();
		}

		void init() {
			xmode = new Xfermode[4];
			flags = new int[4];
			color = new int[4];
			strokeSize = new float[4];
			stack = 0;
			style = new Style[4];
			// Stays -1 until a color or pattern is chosen; addUsedItem ignores values below 1.
			index = -1;
		}

		/**
		 * Records the current state in slot stack and moves up one; each push must be matched by
		 * one pop.
		 */
		void push() {
			Xfermode mode = getXfermode();
			xmode[stack] = mode;
			flags[stack] = getFlags();
			color[stack] = getColor();
			strokeSize[stack] = getStrokeWidth();
			style[stack] = getStyle();

			stack++;
		}

		/**
		 * Calling this with an empty stack indexes slot -1 and throws.
		 */
		void pop() {
			stack--;
			setXfermode(xmode[stack]);
			setFlags(flags[stack]);
			setColor(color[stack]);
			setStrokeWidth(strokeSize[stack]);
			setStyle(style[stack]);
		}
	}
	
	/**
	 * Pairs the two bitmaps of a Bitmap88 with a canvas each: alphaBits receives coverage and
	 * colorBits receives the color value or pattern index, which the native compositing reads
	 * together.
	 */
	private static class ColorMask {
		Bitmap88 bitmap;
		Canvas canvasColor;
		Canvas canvasAlpha;

		public ColorMask(int w, int h) {
			bitmap = null;
			bitmap = new Bitmap88(w, h);
			canvasColor = new Canvas(bitmap.colorBits);
			canvasAlpha = new Canvas(bitmap.alphaBits);
		}
		
		public void recycle() {
			bitmap.recycle();
			canvasColor = null;
			canvasAlpha = null;
		}

		public Bitmap getAlphaBits() {
			return bitmap.alphaBits;
		}

		public Bitmap getColorBits() {
			return bitmap.colorBits;
		}

		/**
		 * Scales each source to the full mask size, since the destination rect is the whole bitmap
		 * and the source rect is null.
		 */
		public void setMasks(Bitmap colorMask, Bitmap alphaMask, Paint paint) {
			canvasColor.drawBitmap(colorMask, null, new Rect(0, 0, bitmap
					.getWidth(), bitmap.getHeight()), paint);
			canvasAlpha.drawBitmap(alphaMask, null, new Rect(0, 0, bitmap
					.getWidth(), bitmap.getHeight()), paint);
		}

		public void clear() {
			bitmap.clear();
		}

		public int getWidth() {
			return bitmap.getWidth();
		}

		public int getHeight() {
			return bitmap.getHeight();
		}

		/**
		 * A nonzero low byte is moved into the alpha byte, e.g. 0x7F becomes 0x7F000000; a value
		 * whose low byte is zero is returned unchanged.
		 */
		public int getAlphaPixel(int x, int y) {
			final int p = NailsJNI.getPixel(bitmap.alphaBits, x, y);
			if ((p & 0xFF) != 0)
				return (p << 24);
			return (p);
		}

		protected void finalize() throws Throwable {
			try {
			} finally {
				super.finalize();
			}
		}
		
	};
	/**
	 * Zero-based item indexes used in fills and in strokes, kept without duplicates by
	 * addUsedItem.
	 */
	public ArrayList<Integer> usedItemFill = new ArrayList<Integer>();
	public ArrayList<Integer> usedItemDraw = new ArrayList<Integer>();
	// actual model size-- because model images are not well-behaved.
	public int modelW = 0;
	public int modelH = 0;

	private int swapX;
	private int swapY;

	/**
	 * Intermediate result: the hand with the fill masks applied, onto which the stroke masks are
	 * applied to produce mTarget.
	 */
	public Bitmap bmptmp;

	/**
	 * Whole-nail fills, split into pattern and color masks and rebuilt by updateMfill.
	 */
	private ColorMask mFillPattern;
	private ColorMask mFillColor;
	/**
	 * Free-hand pattern strokes; mColors holds the color strokes.
	 */
	private ColorMask mPatterns;

	private Canvas nailsCanvas = null;
	private boolean isEraseMode = false;

	/**
	 * doInThread runs repaintNail; callers pair lock() and waitForIdle() with unlock() around
	 * changes the worker must not see halfway, then call start() to request a new composite.
	 */
	RepaintThread mThread = new RepaintThread();

	/**
	 * Whether the last composite started from the brightness/contrast-adjusted copy in mTargetTmp.
	 */
	boolean isOption;
	RectF repaintNailRectF = new RectF();

	/**
	 * The model must be a BitmapDrawable, because its bitmap is taken by cast. Running out of
	 * memory in init is reported to the activity, which can leave masks and bitmaps null.
	 */
	public nailsDrawable(Drawable model, BitmapView v, MainActivity activity) {
		nailsModel = model;
		parentView = v;
		context = parentView.getContext();
		this.activity = activity;
		handBmp = ((BitmapDrawable) nailsModel).getBitmap();
		try {
			init();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			activity.outOfMemory();
			System.gc();
		}
	}

	/**
	 * Recycles every bitmap and drops the masks, paints and undo stacks; afterwards draw() returns
	 * early because nailsModel is null. Undo stacks are recycled before their history is cleared.
	 */
	public void clear() {
		if (bmpCustom != null) {
			bmpCustom.recycle();
			bmpCustom = null;
		}
		if (bmptmp != null) {
			bmptmp.recycle();
			bmptmp = null;
		}
		nailinfo = new NailInfo[5];
		if (bitmapNailsMask != null) {
			bitmapNailsMask.recycle();
			bitmapNailsMask = null;
		}
		nailsCanvas = null;

		mPaint = null;
		mBitmapPaint = null;
		mPaint = null;
		
		if (mPatternUndos != null) {
			mPatternUndos.recycle();
			mPatternUndos.clearUndo();
			mPatternUndos = null;
		}
		if (mMaskUndos != null) {
			mMaskUndos.recycle();
			mMaskUndos.clearUndo();
			mMaskUndos = null;
		}


		mFillPattern = null;
		mFillColor = null;
		mPatterns = null;
		mColors = null;

		if (handBmp != null) {
			handBmp.recycle();
			handBmp = null;
		}
		if (mTargetTmp != null) {
			mTargetTmp.recycle();
			mTargetTmp = null;
		}
		if (mTarget != null) {
			mTarget.recycle();
			mTarget = null;
		}
		
		if (targetTexture != null) {
			targetTexture.recycle();
			targetTexture = null;
		}
		nailsCanvas = null;
		nailsModel = null;
		if (usedItemDraw != null)
			usedItemDraw.clear();
		if (usedItemFill != null)
			usedItemFill.clear();
		System.gc();
	}

	/**
	 * Adjust mode rebuilds each path[i] from the current points every frame, so the translucent
	 * outlines follow a drag. Otherwise it draws the plain model in compare mode, or else the last
	 * mTarget composite.
	 */
	public void draw(Canvas canvas) {
		if (nailsModel != null) {
			if(isadjust){
				nailsModel.setBounds(0, 0, modelW, modelH);
				nailsModel.draw(canvas);
				for (int i = 0; i < points.length; i++) {
					drawPoints(canvas, points[i], modelW, modelH, POINT_RADII_W);
					Vector2D[] sortedPts = changeOrder(points[i]);
					path[i] = drawNailRegion(canvas, path[i], Scale2Screen(sortedPts), 0x99, true);

				}
			}
			else {
				if(isCompare){
					
					nailsModel.setBounds(0, 0, modelW, modelH);
					nailsModel.draw(canvas);
				}
				else {
					
					timer.start();
					if (mTarget != null) {
						canvas.drawBitmap(mTarget, 0, 0,mBitmapPaint);
					}
				}
			}
		}
	}
	
	public int getOpacity() {
		if (nailsModel != null)
			nailsModel.getOpacity();
		return 0;
	}

	public void setAlpha(int alpha) {
		if (nailsModel != null)
			nailsModel.setAlpha(alpha);
	}

	public void setColorFilter(ColorFilter colorFilter) {
		if (nailsModel != null)
			nailsModel.setColorFilter(colorFilter);
	}

	/**
	 * -1 follows the Drawable convention for "no intrinsic size".
	 */
	public int getIntrinsicHeight() {
		if (nailsModel != null)
			return nailsModel.getIntrinsicHeight();
		return -1;
	}

	public int getIntrinsicWidth() {
		if (nailsModel != null)
			return nailsModel.getIntrinsicWidth();
		return -1;
	}

	public void setFilterBitmap(boolean filter) {
		if (nailsModel != null)
			nailsModel.setFilterBitmap(filter);
	}

	public void setDither(boolean dither) {
		if (nailsModel != null)
			nailsModel.setDither(dither);
	}

	public void setPattern(int bmpIndex) {
		targetTexture = null;
		targetColor = 0;
		bmpCustom = null;
		setPaintPattern(bmpIndex);
	}

	/**
	 * setPaintColor receives index, not color, so the paint color comes from index through toAlpha
	 * while color is only stored in targetColor.
	 */
	public void setColor(int color,int index) {
		
		targetTexture = null;
		targetColor = color;
		bmpCustom = null;
		setPaintColor(index);
	}

	
	/**
	 * The paint switches to the pattern only when loadCustomPattern succeeds; on failure the
	 * previous brush stays.
	 */
	public void setCustom(Bitmap bmc, int index) {
		bmpCustom = bmc;
		curCustomIndex = index;
		final boolean b = loadCustomPattern(bmpCustom, index);
		if (b) {
			setPaintPattern(index);
		}
	}

	public void setModel(Drawable model){
		nailsModel = model;
	}
	/**
	 * When adjust mode ends, shouldMask is set before updateArea starts the worker, so that run
	 * clips the existing strokes to the new outlines.
	 */
	public void setadjust(boolean status) {
		if (!status && isadjust) {
			stateLock.lock();
			shouldMask = true;
			stateLock.unlock();

			updateArea();
		}
		isadjust = status;
		invalidateSelf();

	}
	public void setCompare(){
		isCompare = !isCompare;
		invalidateSelf();
	}
	public void setCompare(boolean status){
		isCompare = status;
		invalidateSelf();
	}

	/**
	 * In adjust mode the nearest point is picked by squared distance in pixels; points[0][0] seeds
	 * the search, e.g. handles 10 and 30 pixels away give squared distances 100 and 900, and the
	 * first wins. Free mode starts a stroke, and single-nail mode records time and place to test
	 * for a tap on release.
	 */
	public void fingerDown(float x, float y) {
		if (isadjust) {
			float dis = -1;
			Vector2D tmp = new Vector2D();
			touchPoint.set(x, y);
			targetPoint = null;
                        for(int i =0 ;i < points.length ;i ++ ){
                           for(int j =0 ;j < points[0].length ;j ++ ){
                        	   if(points[i][j] != null){
                              tmp.set(points[i][j].x * modelW, points[i][j].y
                                                * modelH);
                              final float cur_dis = touchPoint.dis2(tmp);
                              if (i == 0 && j == 0) {
                                    dis = cur_dis;
                                    targetPoint = points[0][0];
                              } else if (cur_dis < dis) {
                                    dis = cur_dis;
                                    targetPoint = points[i][j];
                              }
                        	   }
                      }
              }
              invalidateSelf();
        } else {
			if (mode == MODE_FREE) {
				touchStart(x, y);
				isTouchStart = true;
			} else if (mode == MODE_ONE) {
				touch_start_time = System.currentTimeMillis();
				mX = x;
				mY = y;

			}
		}
	}

	/**
	 * The drag step is normalized by model size, and a step longer than 0.05 is ignored: with
	 * modelW 900, a 50-pixel horizontal step gives 0.056 and is rejected. touchPoint only advances
	 * on accepted steps, so later moves are measured from the last accepted position.
	 */
	public void fingerMove(float x, float y) {
		if (isadjust) {
			if (targetPoint == null)
				return;
			final Vector2D dis = new Vector2D((x - touchPoint.x) / modelW,
					(y - touchPoint.y) / modelH);
			if (Math.sqrt(dis.dis2()) > 0.05)
				return;

			targetPoint.add(dis);
			touchPoint.set(x, y);
			invalidateSelf();

		} else {
			if (mode == MODE_FREE) {
				touchMove(x, y);
			}
		}
	}

	/**
	 * Releasing in adjust mode rebuilds the combined clip from the paths draw() refreshed during
	 * the drag. In single-nail mode a release counts as a tap when it is under 300 ms and under 20
	 * pixels from the press, e.g. 200 ms and 10 pixels. A tap stores the current paint color and
	 * pattern flag for the nail under it, then asks the worker to refill.
	 */
	public void fingerUp(float x, float y) {
		if (isadjust) {
			targetPoint = null;
			nailsClipPath.rewind();
			updateNailsClip();
			invalidateSelf();

		} else {
			if (mode == MODE_FREE) {
				touchUp();
			}
			if(mode == MODE_ONE) {
				
				final long diff_time = System.currentTimeMillis()-touch_start_time ;
				
				// diff_time > 0 also rejects a press and release in the same millisecond.
				if ( diff_time > 0 && diff_time < MAX_CLICK_TIME 
						&& (int)Math.sqrt((Math.pow(x-mX,2.0)+Math.pow(y-mY,2.0))) < MAX_CLICK_DIS ) {
					
					final int index = getClickPath(x, y);
					
					if(index >= 0 && index < 5) {
						if (nailinfo[index] == null) {
							
							nailinfo[index] = new NailInfo(path[index],
									mPaint.getColor(), isPaintingPattern);
						} else {
							nailinfo[index].set(path[index],
									mPaint.getColor(), isPaintingPattern);
						}
						
					}
					// The refill is requested even when the tap hit no nail.
					stateLock.lock();
					shouldUpdateMFill = true;
					stateLock.unlock();
					mThread.start();
				}
				
				mX = x;
				mY = y;
				
			}
		}
	}

	/**
	 * Brightness 127 and contrast 128 are the neutral values that make addOptionEffect skip its
	 * adjustment; -1 marks the other options as unset. Passing true also restores the default
	 * outlines before the paths are rebuilt.
	 */
	public void reset(boolean position) {
		if (position)
			resetModelBounds();
		mMaskUndos.clearUndo();
		mPatternUndos.clearUndo();

		targetColor = 0;
		targetTexture = null;

		option_contrast = 128;
		option_brightness = 127;
		option_shine_sensitivity = -1;
		option_curvature = -1;
		option_shine_boost = -1;

		for (int i = 0; i < points.length; i++) {

			Vector2D[] sortedPts = changeOrder(points[i]);
			path[i] = drawNailRegion(null, path[i], Scale2Screen(sortedPts),
					0x99, false);
		}

		updateArea();
	}

	public void setMode(int newMode){
		if(newMode == MODE_ALL){
			bmpCustom = null;
		}
		mode = newMode;
	}
	/**
	 * Only flags the request; the worker restores the snapshot. A second call before the worker
	 * runs is ignored, so one run undoes at most one step.
	 */
	public void undo() {
		stateLock.lock();
		boolean start = false;
		if (mMaskUndos.canUndo() && !shouldUndo) {
			shouldUndo = true;
			start = true;
		}
		stateLock.unlock();
		if (start)
		mThread.start();
	}

	/**
	 * The worker is held idle while masks and lists are wiped, then restarted to composite the
	 * cleared state. A type other than MODE_ALL or MODE_ONE clears nothing and only triggers a
	 * repaint.
	 */
	public void clear(int type) {
		mThread.lock();
		// wait for current queue to empty
		mThread.waitForIdle();
		if (type == MODE_ALL) {

			mColors.clear();
			mPatterns.clear();
			mMaskUndos.clearUndo();
			mPatternUndos.clearUndo();
			usedItemDraw.clear();
			
		} else if (type == MODE_ONE) {
			mColors.clear();
			mPatterns.clear();
			mFillColor.clear();
			mFillPattern.clear();
			mMaskUndos.clearUndo();
			mPatternUndos.clearUndo();
			for(int i=0;i < nailinfo.length; i++)
				nailinfo[i] = null;
			usedItemFill.clear();
			usedItemDraw.clear();
		}
		mThread.unlock();

		mThread.start();
	}

	public void setEraser(boolean isEraser) {
		isEraseMode = isEraser;
	}

	/**
	 * A null array is ignored; otherwise the array is kept by reference, so later drags and
	 * resetModelBounds edit the caller's array.
	 */
	public void setPoints(Vector2D[][] pts) {

		if (pts != null) {
			points = pts;
			updateArea();
		}
	}
	/**
	 * Returns the live array that drags modify, not a copy.
	 */
	public Vector2D[][]getBoundsPts(){
                return points;
        }

	public void setBrushSize(int size) {
		brushSize = size;
		mPaint.setStrokeWidth(size);
	}

	/**
	 * val is scaled from 0..1 to the native ranges, e.g. 0.5 gives contrast 127, which differs
	 * from 128 and so turns on the brightness/contrast pass. Depth, shine boost and sensitivity go
	 * straight to the native side; all changes trigger a repaint.
	 */
	public void onOptionChange(int type, double val) {
		switch (type) {
		case 0: // contrast
			option_contrast = (int) (val * 255);
			break;
		case 1: // brightness
			option_brightness = (int) (val * 255);
			break;
		case 2: // depth
			option_curvature = (int) (val * 127);
			NailsJNI.sdepth(option_curvature);
			break;
		case 3: // shine boost
			option_shine_boost = (int) (val * 127);
			NailsJNI.sshineP2(option_shine_boost);
			break;
		case 4: // sensitivity
			option_shine_sensitivity = (int) (val * 255);
			NailsJNI.sshineP1(option_shine_sensitivity);
			break;
		default:
			return;
		}
		mThread.start();
		invalidateSelf();
		isOptionChange = true;
	}

	/**
	 * The argument is an item index that becomes the paint color through toAlpha. Only MODE_ALL
	 * refills every nail at once; in the other modes the color is used by the next tap or stroke.
	 */
	private void setPaintColor(int color) {
		mPaint.index = color;

		if (mode == MODE_ALL) {
			isPaintingPattern = false;


			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			mPaint.setColor(toAlpha(color));

			stateLock.lock();
			shouldUpdateMFill = true;
			stateLock.unlock();
			mThread.start();
		} else {

			isPaintingPattern = false;

			mPaint.setColor(toAlpha(color));

			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		}
	}

	/**
	 * Same as setPaintColor but marks the brush as a pattern, so strokes and fills go to the
	 * pattern masks.
	 */
	private void setPaintPattern(int bmpIndex) {
		mPaint.index = bmpIndex;
		if (mode == MODE_ALL) {

			isPaintingPattern = true;

			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			mPaint.setColor(toAlpha(bmpIndex));
			stateLock.lock();
			shouldUpdateMFill = true;
			stateLock.unlock();
			mThread.start();

		} else {
			isPaintingPattern = true;
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			mPaint.setColor(toAlpha(bmpIndex));
		}
	}

	// convert non-color colors into colors with alpha
	private static int toAlpha(int color) {
		if ((0xFF000000 & color) == 0)
			return (((0x000000FF & color) << 24));
		return (color);
	}


	/**
	 * Every handle gets a black ring; the first two are then filled red and the last three white.
	 * While dragging, it also marks the touch and the grabbed point and joins them with a faint
	 * yellow line.
	 */
	private void drawPoints(Canvas canvas, Vector2D[] points, int W, int H,
			float radii_w) {
		Paint paint = new Paint();
		Path path = new Path();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);

		for (int i = 0; i < points.length; i++) {
			canvas.drawCircle(points[i].x * W, points[i].y * H, radii_w * W,
					paint);
		}
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);

		for (int i = 0; i < 2; i++) {
			canvas.drawCircle(points[i].x * W, points[i].y * H, radii_w * W,
					paint);
		}

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		for (int i = 2; i < 5; i++) {
			canvas.drawCircle(points[i].x * W, points[i].y * H, radii_w * W,
					paint);
		}

		if(targetPoint != null && touchPoint != null){
			canvas.drawCircle(touchPoint.x,touchPoint.y, radii_w * W,
					paint);
			paint.setColor(Color.MAGENTA);
			canvas.drawCircle(targetPoint.x * W,targetPoint.y * H, radii_w * W,
                                       paint);
			paint.setColor(Color.YELLOW);
			paint.setAlpha(30);
			paint.setStrokeWidth(2 * radii_w * W);
			canvas.drawLine(W*targetPoint.x,H * targetPoint.y,touchPoint.x, touchPoint.y, paint);
		}
	}

	/**
	 * Writes into the existing points array, so an array supplied through setPoints is overwritten
	 * in place.
	 */
	private void resetModelBounds() {
		points[0][0] = new Vector2D(0.802686f, 0.65085f);
		points[0][1] = new Vector2D(0.858202f, 0.707199f);
		points[0][2] = new Vector2D(0.770847f, 0.828664f);
		points[0][3] = new Vector2D(0.744736f, 0.802075f);
		points[0][4] = new Vector2D(0.726284f, 0.781351f);
		
		points[1][0] = new Vector2D(0.666823f, 0.572975f);
		points[1][1] = new Vector2D(0.725824f, 0.642502f);
		points[1][2] = new Vector2D(0.637936f, 0.795363f);
		points[1][3] = new Vector2D(0.607778f, 0.765492f);
		points[1][4] = new Vector2D(0.577521f, 0.735024f);
		
		points[2][0] = new Vector2D(0.556569f, 0.439662f);
		points[2][1] = new Vector2D(0.616f, 0.527166f);
		points[2][2] = new Vector2D(0.525785f, 0.677358f);
		points[2][3] = new Vector2D(0.486578f, 0.645658f);
		points[2][4] = new Vector2D(0.465059f, 0.610789f);
		
		points[3][0] = new Vector2D(0.426334f, 0.328705f);
		points[3][1] = new Vector2D(0.475f, 0.420558f);
		points[3][2] = new Vector2D(0.378888f, 0.535834f);
		points[3][3] = new Vector2D(0.352222f, 0.509551f);
		points[3][4] = new Vector2D(0.332108f, 0.474961f);
		
		points[4][0] = new Vector2D(0.469333f, 0.052325f);
		points[4][1] = new Vector2D(0.548913f, 0.045003f);
		points[4][2] = new Vector2D(0.54878f, 0.010207f);
		points[4][3] = new Vector2D(0.488889f, 0.017621f);
		points[4][4] = new Vector2D(0.419079f, 0.044193f);
		
	}

	/**
	 * Sizes come from the model first, because every mask and bitmap is allocated from modelW and
	 * modelH. Probing for undo space and the first updateArea run 30 ms later on the view's
	 * thread, with the worker held idle meanwhile.
	 */
	private void init() {
		
		modelW = nailsModel.getIntrinsicWidth();
		modelH = nailsModel.getIntrinsicHeight();
		resetModelBounds();
		isadjust =false;
		isCompare = false;
		bitmapNailsMask = Bitmap.createBitmap(modelW, modelH,
				Bitmap.Config.ARGB_8888);

		nailsCanvas = new Canvas(bitmapNailsMask);
		nailsCanvas.drawARGB(0x00, 0x00, 0x00, 0x00);

		mPath = new Path();

		mBitmapPaint = new PaintStack();
		mBitmapPaint.setFlags(Paint.DITHER_FLAG);
		mBitmapPaint.setFilterBitmap(true);
		mBitmapPaint.setAntiAlias(true);
		mPaint = new PaintStack();
		mPaint.setAntiAlias(false);
		mPaint.setDither(false);
		mPaint.setColor(0xFFFF0000);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		mPaint.setStrokeWidth(brushSize);

		invalidateRunnable = new Runnable() {
			public void run() {
				invalidateSelf();
			}
		};

		try {

			mColors = new ColorMask(modelW, modelH);
			mPatterns = new ColorMask(modelW, modelH);
			mFillColor = new ColorMask(modelW, modelH);
			mFillPattern = new ColorMask(modelW, modelH);
		
			mTarget = Bitmap.createBitmap(modelW, modelH,
					Bitmap.Config.ARGB_8888);
			mTargetCanvas = new Canvas();
			mTargetCanvas.setBitmap(mTarget);
			mTarget.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));

			mTargetTmp = Bitmap.createBitmap(mTarget);
		

			bmptmp = Bitmap.createBitmap(handBmp.getWidth(), handBmp
					.getHeight(), Bitmap.Config.ARGB_8888);
			bmptmp.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));

			mMaskUndos = new BitmapUndo(context);
			mPatternUndos = new BitmapUndo(context);
			// Running out of memory here is reported to the activity and the worker is still
			// unlocked afterwards.
			parentView.postDelayed(new Runnable() {

				public void run() {

					System.gc();
					System.gc();

					mThread.lock();
					// wait for current queue to empty
					mThread.waitForIdle();
					try{
						reserveUndoSpace(); // do some actions to acquire space
						// automatically
						updateArea();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						nailsDrawable.this.activity.outOfMemory();
						System.gc();
						System.gc();
					}
					mThread.unlock();

					System.gc();
					System.gc();
				}
			}, 30);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			activity.outOfMemory();
			System.gc();
		}

	}

	/**
	 * Builds a closed outline through the five points: two quadratic curves from a to c, then
	 * cubic curves c to d, d to e and e back to a. Control points are worked out in a frame
	 * rotated by the a-to-c angle and rotated back. The path is drawn only when isDrawed is true
	 * and a canvas is given; alpha matters only then.
	 */
	private Path drawNailRegion(Canvas canvas, Path path, Vector2D[] pts,
			int alpha, boolean isDrawed) {

		Paint paint = new Paint();
		Path p = new Path();
		if (isDrawed) {
			paint.setColor(Color.argb(alpha, 0xAA, 0xF8, 0xFF));
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
		} else {
			paint.setColor(Color.argb(0x00, 0xAA, 0xF8, 0xFF));
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
		}
		p.reset();
		// control point

		final Vector2D a = pts[0];
		final Vector2D c = pts[2];

		Vector2D controlPtAB = new Vector2D();
		Vector2D controlPtBC = new Vector2D();
		Vector2D controlPtCD1 = new Vector2D();
		Vector2D controlPtCD2 = new Vector2D();
		Vector2D controlPtEA1 = new Vector2D();
		Vector2D controlPtEA2 = new Vector2D();
		Vector2D controlPtDE1 = new Vector2D();
		Vector2D controlPtDE2 = new Vector2D();

		final double dist = Math.sqrt(a.dis2(c));
		final double angle = Math.asin((a.y - c.y) / dist);

		Vector2D[] rotatedPts = new Vector2D[N_POINTS_PER_FINGER];

		// rotate
		for (int i = 0; i < N_POINTS_PER_FINGER; i++) {
			rotatedPts[i] = rotatePt(pts[i], angle);
		}

		// The control point sits at b's height halfway between a and b in x, so in the rotated
		// frame the curve meets b with a horizontal tangent.
		controlPtAB.x = rotatedPts[1].x - (rotatedPts[1].x - rotatedPts[0].x)
				/ 2;
		controlPtAB.y = rotatedPts[1].y;

		controlPtBC.x = rotatedPts[1].x + (rotatedPts[2].x - rotatedPts[1].x)
				/ 2;
		controlPtBC.y = rotatedPts[1].y;

		// Average horizontal and vertical spans of the rotated nail; the tip control points are
		// offset by 20% of width and 30% of height.
		final double width = (Math.abs(rotatedPts[3].x - rotatedPts[4].x) + Math
				.abs(rotatedPts[2].x - rotatedPts[0].x)) / 2;
		final double height = (rotatedPts[0].y - rotatedPts[4].y + (rotatedPts[2].y - rotatedPts[3].y)) / 2;

		// beta = length / sqrt(1 + m²) equals the x distance, so when that distance is positive
		// the control point continues the incoming tangent by the same step, e.g. a step of (3, 4)
		// into c puts CD1 at c + (3, 4).
		double m = (rotatedPts[2].y - controlPtBC.y)
				/ (rotatedPts[2].x - controlPtBC.x);
		double beta = Math.sqrt(Math.pow(rotatedPts[2].y
				- controlPtBC.y, 2)
				+ Math.pow(rotatedPts[2].x - controlPtBC.x, 2))
				/ Math.sqrt(1 + m * m);
		double deltaY = m * beta;
		controlPtCD1.set((float) (rotatedPts[2].x + beta),
				(float) (rotatedPts[2].y + deltaY));

		controlPtCD2.set((float) (rotatedPts[3].x + width * 0.2),
				(float) (rotatedPts[3].y + height * 0.3));

		m = (-rotatedPts[0].y + controlPtAB.y)
				/ (-rotatedPts[0].x + controlPtAB.x);
		beta = Math.sqrt(Math.pow(rotatedPts[0].y - controlPtAB.y, 2)
				+ Math.pow(rotatedPts[0].x - controlPtAB.x, 2))
				/ Math.sqrt(1 + m * m);
		deltaY = m * beta;
		controlPtEA1.set((float) (rotatedPts[0].x - beta),
				(float) (rotatedPts[0].y - deltaY));

		controlPtEA2.set((float) (rotatedPts[4].x - width * 0.2),
				(float) (rotatedPts[4].y + height * 0.3));

		m = (-rotatedPts[3].y + controlPtCD2.y)
				/ (-rotatedPts[3].x + controlPtCD2.x);
		beta = Math.sqrt(Math.pow(rotatedPts[3].y - controlPtCD2.y, 2)
				+ Math.pow(rotatedPts[3].x - controlPtCD2.x, 2))
				/ Math.sqrt(1 + m * m);
		deltaY = m * beta;
		controlPtDE1.set((float) (rotatedPts[3].x - beta), (float) (rotatedPts[3].y - deltaY));

		m = (rotatedPts[4].y - controlPtEA2.y)
				/ (rotatedPts[4].x - controlPtEA2.x);
		beta = Math.sqrt(Math.pow(rotatedPts[4].y - controlPtEA2.y, 2)
				+ Math.pow(rotatedPts[4].x - controlPtEA2.x, 2))
				/ Math.sqrt(1 + m * m);
		deltaY = m * beta;
		controlPtDE2.set((float) (rotatedPts[4].x + beta),
				(float) (rotatedPts[4].y + deltaY));

		// rotate back
		controlPtAB = rotatePt(controlPtAB, -angle);
		controlPtBC = rotatePt(controlPtBC, -angle);
		controlPtCD1 = rotatePt(controlPtCD1, -angle);
		controlPtCD2 = rotatePt(controlPtCD2, -angle);
		controlPtEA1 = rotatePt(controlPtEA1, -angle);
		controlPtEA2 = rotatePt(controlPtEA2, -angle);
		controlPtDE1 = rotatePt(controlPtDE1, -angle);
		controlPtDE2 = rotatePt(controlPtDE2, -angle);

		p.moveTo(pts[0].x, pts[0].y);
		p.quadTo(controlPtAB.x, controlPtAB.y, pts[1].x, pts[1].y);
		p.quadTo(controlPtBC.x, controlPtBC.y, pts[2].x, pts[2].y);
		p.cubicTo(controlPtCD1.x, controlPtCD1.y, controlPtCD2.x,
				controlPtCD2.y, pts[3].x, pts[3].y);
		p.cubicTo(controlPtDE1.x, controlPtDE1.y, controlPtDE2.x,
				controlPtDE2.y, pts[4].x, pts[4].y);
		p.cubicTo(controlPtEA2.x, controlPtEA2.y, controlPtEA1.x,
				controlPtEA1.y, pts[0].x, pts[0].y);

		if (isDrawed && canvas != null) {
			canvas.drawPath(p, paint);

		}

		return p;
	}

	/**
	 * Rotates about the origin, not the nail; rotating forward and back by the same angle returns
	 * the point to where it started, so the outline lands back in place.
	 */
	private Vector2D rotatePt(Vector2D pt, double angle) {
		final Vector2D ret = new Vector2D((float) (Math.cos(angle) * pt.x - Math
				.sin(angle)
				* pt.y), (float) (Math.sin(angle) * pt.x + Math.cos(angle)
				* pt.y));
		return ret;
	}

	/**
	 * Normalized to pixels, e.g. (0.5, 0.25) on a 900 by 681 model becomes (450, 170.25).
	 */
	private Vector2D[] Scale2Screen(Vector2D[] v) {
		final Vector2D[] ret = new Vector2D[v.length];

		for (int i = 0; i < v.length; i++) {
			ret[i] = new Vector2D(v[i].x * modelW, v[i].y * modelH);
		}
		return ret;

	}

	/**
	 * drawNailRegion receives the points in reverse order, so its a is the input's fifth point.
	 */
	private Vector2D[] changeOrder(Vector2D[] v) {
		// from a-->e to e-->a
		final Vector2D[] ret = new Vector2D[v.length];
		ret[0] = new Vector2D(v[4]);
		ret[1] = new Vector2D(v[3]);
		ret[2] = new Vector2D(v[2]);
		ret[3] = new Vector2D(v[1]);
		ret[4] = new Vector2D(v[0]);

		return ret;
	}

	/**
	 * The alpha layer gets a white anti-aliased stroke and the color layer the current color
	 * without anti-aliasing, 2 pixels wider so color covers the soft alpha fringe. Both canvases
	 * are clipped to the union of nail outlines before drawing.
	 */
	private void drawPath(ColorMask cm) {
		// draw the mPath with the mPaint onto the canvas passed in

		// draw the alpha mask portion.
		mPaint.push();
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setAntiAlias(true);
		mPaint.setXfermode(null);
		
		cm.canvasAlpha.clipPath(nailsClipPath,
				Region.Op.REPLACE);
		cm.canvasColor.clipPath(nailsClipPath,
				Region.Op.REPLACE);
		cm.canvasAlpha.drawPath(mPath, mPaint);
		mPaint.pop();

		// draw the color portion
		mPaint.push();
		mPaint.setAntiAlias(false);
		mPaint.setStrokeWidth(mPaint.getStrokeWidth() + 2.0f);
		cm.canvasColor.drawPath(mPath, mPaint);
		mPaint.pop();
		addUsedItem(mPaint.index, true);
	}
	
	/**
	 * Same two-layer fill as drawPath but with no clip, and it records the item as a fill.
	 */
	private void fillPath(ColorMask cm, Path path) {


		// draw the alpha mask portion.
		mPaint.push();
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setAntiAlias(true);
		mPaint.setXfermode(null);
		mPaint.setStyle(Paint.Style.FILL);
		cm.canvasAlpha.drawPath(path, mPaint);
		mPaint.pop();

		// draw the color portion
		mPaint.push();
		mPaint.setAntiAlias(false);
		mPaint.setStyle(Paint.Style.FILL);
		cm.canvasColor.drawPath(path, mPaint);
		mPaint.pop();
		addUsedItem(mPaint.index, false);
		
	}

	// rebuilds the fill masks from the current paint or the stored per-nail
	// info
	private void updateMfill(boolean isAll) {
		// In MODE_ALL the current brush fills every nail and is recorded in nailinfo. Otherwise
		// each nail with stored info is refilled from its own color and pattern flag, and nails
		// without info stay empty. push and pop restore the brush color the loop overwrites.
		mPaint.push();

		//clear all color/pattern mask
		if(mode == MODE_ALL){
			mFillColor.clear();
			mFillPattern.clear();
			usedItemFill.clear();
			if (isPaintingPattern) {
				mFillColor.clear();
			} else {
				mFillPattern.clear();
			}
			//draw brush on each nails mask
			for(int i= 0; i < points.length; i ++){
				if (isPaintingPattern) {
					fillPath(mFillPattern, path[i]);
				} else {
					fillPath(mFillColor, path[i]);
				}
				if (nailinfo[i] == null) {
					nailinfo[i] = new NailInfo(path[i], mPaint.getColor(),
							isPaintingPattern);
				} else {
					nailinfo[i].set(path[i], mPaint
							.getColor(), isPaintingPattern);
				}
				
			}      
		}else {
			mFillColor.clear();
			mFillPattern.clear();
			for(int i = 0; i < points.length; i ++){
				if(nailinfo[i]!=null)
					{
					final int colorA =nailinfo[i].color;
					mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					mPaint.setColor(colorA);
					if(nailinfo[i].isPattern){
						fillPath(mFillPattern, path[i]);
					}else{	
						fillPath(mFillColor, path[i]);
					}
					}
				
			}
		}
		mPaint.pop();
	}

	private void touchStart(float x, float y) {
		mX = x;
		mY = y;
	}

	Timer timer = new Timer();
	Timer lastTouchTime = new Timer();
	int drawnPoints = 0;

	/**
	 * Moves under 2 pixels on both axes are ignored. If less than 1/30 s has passed by
	 * lastTouchTime, the calling thread sleeps out the rest and drops the point: at 0.02 s it
	 * sleeps ceil(13.3) = 14 ms. mX and mY keep the old start, so the next accepted segment closes
	 * the gap.
	 */
	private void touchMove(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if ((dx < TOUCH_TOLERANCE) && (dy < TOUCH_TOLERANCE))
			return; // too soon to process this motion

		// limit touch move rate to 30 fps, dt = 1/fps
		final double dt = 1.0d / 30.0d;

		if (lastTouchTime.seconds() < dt) {
			// needs sleep for the difference between 1/fps and actual
			// process,clamp the value in not negative.
			try {
				final long ms = (long) Math.ceil((dt - lastTouchTime.seconds()) * 1000.0d);
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} else {

			// get touched point
			synchronized (mPath) {
				mPath.moveTo(mX, mY);
				mPath.lineTo(x, y);
			}

			final int top = (int) (Math.min(mY, y) - brushSize);
			final int bottom = (int) (Math.max(mY, y) + brushSize);
			final int left = (int) (Math.min(mX, x) - brushSize);
			final int right = (int) (Math.max(mX, x) + brushSize);

			// The first segment of a stroke clears isModifiedPic so the worker snapshots the masks
			// once before drawing it.
			if (isTouchStart) {
				stateLock.lock();
				isModifiedPic = false;
				stateLock.unlock();

				isTouchStart = false;
			}
			mThread.start();

			mX = x;
			mY = y;
		}
	}

	private void touchUp() {
	}

	Timer repaintNailTimer = new Timer();
	Timer paintPatternTimer = new Timer();
	private boolean isOptionChange = false;

	Rect pixel = new Rect();

	Paint pixelPaint = new Paint();

	/**
	 * Runs on the worker. Each pass saves an undo snapshot once per stroke, handles a pending
	 * undo, refill and mask request, and draws any queued stroke segments. It then composites the
	 * hand (or its adjusted copy) with the fill masks into bmptmp, and bmptmp with the stroke
	 * masks into mTarget. Each flag is read and cleared under stateLock so requests raised
	 * meanwhile stay pending for the next run.
	 */
	private void repaintNail(int y1, int y2, boolean isUp) {

		if (mTarget == null || mColors == null || mPatterns == null
				|| bmptmp == null) {
			return;
		}
		stateLock.lock();
		if (isModifiedPic == false) {
			// save the masks for undo
			saveUndo();

			isModifiedPic = true;
		}
		stateLock.unlock();

		stateLock.lock();
		if (shouldUndo) {

			if (mMaskUndos.canUndo()) {
				mMaskUndos.undo(mColors.bitmap);
				mPatternUndos.undo(mPatterns.bitmap);
			}
		}
		shouldUndo = false;
		stateLock.unlock();
		// analyze brushes & colors and update fill mask
		// add a state recording, update only when selecting a color the first
		// time.
		stateLock.lock();
		if (shouldUpdateMFill) {

			updateMfill(false);
		}
		shouldUpdateMFill = false;
		stateLock.unlock();
		synchronized (mPath) {

			// draw onto our mask with the specific brush and color
			if (mPath.isEmpty() == false) {

				mPaint.setStrokeWidth(brushSize);
				if (isEraseMode) {

					clearPath(mPath, mColors);
					// clear pattern also,
					clearPath(mPath, mPatterns);
				} else {
					// A color stroke clears the same path from the pattern mask and a pattern
					// stroke clears it from the color mask, so the latest stroke replaces earlier
					// paint of the other kind.
					mPaint.push();
					if (isPaintingPattern) {

						drawPath(mPatterns);
						// clear color also,
						clearPath(mPath, mColors);
					} else {

						drawPath(mColors);
						// clear pattern also,
						clearPath(mPath, mPatterns);
					}

					mPaint.pop();
				}

				mPath.rewind();

			}
		}
		// reapply any mask on the model to the masks

		stateLock.lock();
		if (shouldMask) {
			NailsJNI.maskImg8(bitmapNailsMask, mColors.getAlphaBits());
			NailsJNI.maskImg8(bitmapNailsMask, mPatterns.getAlphaBits());
			NailsJNI.maskImg8(bitmapNailsMask, mColors.getColorBits());
			NailsJNI.maskImg8(bitmapNailsMask, mPatterns.getColorBits());
			shouldMask = false;
		}

		stateLock.unlock();

		bmptmp.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));

		stateLock.lock();
		mTargetTmp.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));
		isOption = addOptionEffect(handBmp, mTargetTmp);
		final boolean isOptionLocal = isOption;
		stateLock.unlock();

		if (isOptionLocal) {
			// With an adjustment active, the adjusted copy is the base instead of the original
			// hand.
			NailsJNI.paintPattern(mTargetTmp, mFillColor.getAlphaBits(),
					mFillColor.getColorBits(), mFillPattern.getAlphaBits(),
					mFillPattern.getColorBits(), 0, handBmp.getHeight(), bmptmp);
		} else {
			NailsJNI.paintPattern(handBmp, mFillColor.getAlphaBits(), mFillColor
					.getColorBits(), mFillPattern.getAlphaBits(), mFillPattern
					.getColorBits(), 0, handBmp.getHeight(), bmptmp);
		}

		NailsJNI.paintPattern(bmptmp, mColors.getAlphaBits(), mColors
				.getColorBits(), mPatterns.getAlphaBits(), mPatterns
				.getColorBits(), 0, handBmp.getHeight(), mTarget);
		mTarget.setPixel(0, 0, 0x7F00FF00);
		pixel.set(0, 0, 1, 1);
		pixelPaint.setColor(0x7F112233);
		mTargetCanvas.drawRect(pixel, pixelPaint);

		handler.post(invalidateRunnable);
		
		if(isFirstTime){
			handler.post(new Runnable() {
				public void run() {
					activity.processDialogEnd();
				}
			});
			isFirstTime = false;
		}
	}

	/**
	 * Created without a Looper, so it posts to the thread that constructed this drawable.
	 */
	Handler handler = new Handler();
	/**
	 * Union of the five nail paths, used as the clip for strokes.
	 */
	Path nailsClipPath = new Path();

	private void swapPoint(float x, float y) {
		swapX = Math.round(x);
		swapY = Math.round(y);

		if (swapX < 0 || swapY < 0 || swapX >= mColors.getWidth()
				|| swapY < mColors.getHeight()) {
			return;
		}
	}

	/**
	 * MODE_ALL uses toColorAll and other modes toColor on the four stroke layers at the stored
	 * point, then repaints on the calling thread.
	 */
	private void doSwap(int type) {
		if (mode == MODE_ALL) {
			NailsJNI.toColorAll(mPatterns.getAlphaBits(), mPatterns
					.getColorBits(), mColors.getAlphaBits(), mColors
					.getColorBits(), swapX, swapY, type);
		} else {
			NailsJNI.toColor(mPatterns.getAlphaBits(), mPatterns.getColorBits(),
					mColors.getAlphaBits(), mColors.getColorBits(), swapX, swapY,
					type);
		}
		repaintNail(0, handBmp.getHeight() - 1, true);

	}

	Xfermode clearPathMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

	/**
	 * CLEAR mode zeroes every pixel under the stroke in both layers at the current stroke width;
	 * anti-aliasing is applied on the alpha layer only, as in drawPath.
	 */
	private void clearPath(Path path, ColorMask cv) {

		mPaint.push();
		mPaint.setAntiAlias(true);
		mPaint.setColor(0x00000000);
		mPaint.setXfermode(clearPathMode);

		cv.canvasAlpha.drawPath(path, mPaint);

		mPaint.setAntiAlias(false);
		cv.canvasColor.drawPath(path, mPaint);

		mPaint.pop();

	}

	private void updateNailsClip() {
		nailsClipPath.rewind();
		for (int i = 0; i < path.length; i++) {
			if (path[i] != null)
				nailsClipPath.addPath(path[i]);
		}
	}

	/**
	 * Paints each nail opaque into bitmapNailsMask; a missing path is built and drawn by
	 * drawNailRegion, and an existing one is filled in white.
	 */
	private void updateNailArea() {
		if (bitmapNailsMask != null) {
			bitmapNailsMask.eraseColor(0x0);
			for (int i = 0; i < path.length; i++) {
				if (path[i] == null) {
					Vector2D[] sortedPts = changeOrder(points[i]);
					path[i] = drawNailRegion(nailsCanvas, path[i],
							Scale2Screen(sortedPts), 0xFF, true);
				}
				else{
					mPaint.push();
					mPaint.setColor(0xFFFFFFFF);
					mPaint.setAntiAlias(true);
					mPaint.setXfermode(null);
					mPaint.setStyle(Paint.Style.FILL);
					nailsCanvas.drawPath(path[i], mPaint);
					mPaint.pop();
				}
			}
			
		}
	}

	/**
	 * Touch coordinates are truncated to int, and nails are tested in index order, so where
	 * outlines overlap the lower index wins; -1 means no nail was hit.
	 */
	private int getClickPath(float x, float y) {
		if (path == null || path[0] == null)
			return -1;
		Region r = new Region();
		Region clip = new Region(0, 0, modelW, modelH);
		for (int i = 0; i < path.length; i++) {
			r.setPath(path[i], clip);
			if (r.contains((int) x, (int) y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Saves snapshot pairs until MAX_UNDO or memory runs out, e.g. a failed third mask save leaves
	 * 2 levels. If the pattern save fails, its mask partner is undone so the stacks match. Both
	 * stacks are then capped at that count and emptied.
	 */
	private void reserveUndoSpace() {
		System.gc();
		System.gc();
		if (mMaskUndos == null || mPatternUndos == null)
			return;
		int undos;
		for (undos = 0; undos < BitmapUndo.MAX_UNDO; undos++) {

			try {
				mMaskUndos.save(mColors.bitmap);
			} catch (OutOfMemoryError e) {
				break;
			}
			try {
				mPatternUndos.save(mPatterns.bitmap);
			} catch (OutOfMemoryError e) {
				mMaskUndos.undo(mColors.bitmap);
				break;
			}
		}

		mPatternUndos.setMaxUndos(undos);
		mMaskUndos.setMaxUndos(undos);
		Log.d(TAG, "max undo levels = " + undos);

		System.gc();
		System.gc();
		mMaskUndos.clearUndo();
		mPatternUndos.clearUndo();
	}

	/**
	 * Saves the current stroke masks as one pair; on memory failure the activity is told and no
	 * half pair is left.
	 */
	private void saveUndo() {
		boolean maskSaved = false;
		try {
			mMaskUndos.save(mColors.bitmap);
			maskSaved = true;
			mPatternUndos.save(mPatterns.bitmap);
		} catch (OutOfMemoryError e) {
			// A mask snapshot without its pattern pair is taken back, as in reserveUndoSpace.
			if (maskSaved)
				mMaskUndos.undo(mColors.bitmap);
			e.printStackTrace();
			activity.outOfMemory();
			System.gc();
		}
	}

	/**
	 * Repaints synchronously on the view's thread instead of the worker.
	 */
	private void repaintOnUI() {
		final Runnable run = new Runnable() {
			public void run() {
				repaintNail(0, handBmp.getHeight() - 1, true);
			}
		};
		parentView.post(run);
	}

	/**
	 * Rebuilds every outline, the clip and the nail mask, then requests a refill. That request is
	 * skipped when bitmapNailsMask is null, which happens when init failed to allocate or after
	 * clear().
	 */
	private void updateArea() {
		// The worker is held off meanwhile: its repaint reads the outlines and shares the paint
		// stack.
		mThread.lock();
		try {
			for (int i = 0; i < points.length; i++) {
				Vector2D[] sortedPts = changeOrder(points[i]);
				path[i] = drawNailRegion(null, path[i], Scale2Screen(sortedPts),
						0x99, false);
			}
			updateNailsClip();

			updateNailArea();
		} finally {
			mThread.unlock();
		}
		if (bitmapNailsMask != null) {
			stateLock.lock();
			shouldUpdateMFill = true;
			stateLock.unlock();

			mThread.start();
		}
	}

	/**
	 * 128 and 127 are the neutral contrast and brightness; -1 means the other options have not
	 * been set.
	 */
	int option_contrast = 128;
	int option_brightness = 127;
	int option_curvature = -1;
	int option_shine_boost = -1;
	int option_shine_sensitivity = -1;

	/**
	 * Brightness is passed as an offset from 127, e.g. 200 gives +73; with both values neutral,
	 * the caller uses the original hand.
	 */
	private boolean addOptionEffect(Bitmap in, Bitmap out) {
		if (option_contrast != 128 || option_brightness != 127) {
			NailsJNI.BCAdjust(in, out, option_brightness - 127, option_contrast);
			return true;
		}

		return false;
	}

	Matrix tmpMatrix = new Matrix();
	Matrix matrix = new Matrix();
	/**
	 * The five nail outlines in model pixels, rebuilt from points by updateArea, reset and
	 * adjust-mode drawing.
	 */
	Path[] path = new Path[5];

	/**
	 * Draws the custom image onto a white sheet the size of the hand, one copy per nail. Each copy
	 * is scaled so its height is 1.3 times the distance from the midpoint of points 0 and 1 to
	 * point 3. It is turned 90 degrees past that axis and anchored at point 2. The sheet then
	 * replaces a native pattern slot while the worker is held idle.
	 */
	private boolean loadCustomPattern(Bitmap srcImage, int type) {
		boolean status = false;

		Canvas canvas = new Canvas();

		Bitmap dsBitmap;
		try {
			dsBitmap = Bitmap.createBitmap(handBmp.getWidth(), handBmp
				.getHeight(), Bitmap.Config.ARGB_8888);
			dsBitmap.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));
			canvas.setBitmap(dsBitmap);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			activity.showLog("Out of memory, please delete some pattern to release memory.");
			return status;
		}
		canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
		canvas.getMatrix(tmpMatrix);

		for (int i = 0; i < points.length; i++) {
			final float x0 = points[i][0].x * modelW;
			final float y0 = points[i][0].y * modelH;
			final float x1 = points[i][1].x * modelW;
			final float y1 = points[i][1].y * modelH;
			final float x3 = points[i][3].x * modelW;
			final float y3 = points[i][3].y * modelH;
			final float x2 = points[i][2].x * modelW;
			final float y2 = points[i][2].y * modelH;
			final float x4 = points[i][4].x * modelW;
			final float y4 = points[i][4].y * modelH;

			matrix.reset();
			final float H_R = 1.3f;
			final float OFFSET = 0.7f;

			float[] midPoint = new float[2];
			midPoint[0] = (x1 + x0) / 2.0f;
			midPoint[1] = (y1 + y0) / 2.0f;

			float[] H = new float[2];
			H[0] = (x3 - midPoint[0]) * H_R;
			H[1] = (y3 - midPoint[1]) * H_R;

			float[] W = new float[2];
			W[0] = (x4 - x2);
			W[1] = (y4 - y2);

			float[] midPoint2 = new float[2];
			midPoint2[0] = (midPoint[0] + x3) / 2.0f;
			midPoint2[1] = (midPoint[1] + y3) / 2.0f;

			double rotateDegrees = Math.atan2(H[1], H[0])
					* (180.0 / Math.PI)
					+ 90;
			double scaleY = Math.sqrt(H[0] * H[0] + H[1] * H[1]);
			double scaleX = Math.sqrt(W[0] * W[0] + W[1] * W[1]);

			int H_PIC, W_PIC;
			H_PIC = bmpCustom.getHeight();
			W_PIC = bmpCustom.getWidth();
			// Matrix steps: center the image on the origin, scale, shift by 35% of the scaled
			// size, rotate about the origin, then move to point 2; e.g. image height 200 and axis
			// 100 give ratio 0.5 and a vertical shift of 35.
			float scaleRatio = (float) (scaleY / H_PIC);
			matrix.postTranslate(-W_PIC / 2, -H_PIC / 2);
			matrix.postScale(scaleRatio, scaleRatio);
			matrix.postTranslate(W_PIC * scaleRatio / 2.0f * OFFSET, H_PIC
					* scaleRatio / 2.0f * OFFSET);
			matrix.postRotate((float) rotateDegrees, 0f, 0f);
			matrix.postTranslate(x2, y2);
			canvas.drawBitmap(srcImage, matrix, mBitmapPaint);
		}
		status = true;
		// Item indexes count colors first, so subtracting the color count gives the pattern slot,
		// e.g. item 12 with 10 colors is slot 2.
		type = type - NailPolishAdapter.mSelf.numberOfColors;
		mThread.lock();
		// wait for current queue to empty
		mThread.waitForIdle();
		NailsJNI.reloadPattern(dsBitmap, type);
		mThread.unlock();
		return status;
	}

	class RepaintThread extends RestartableThread {
		public void doInThread() {
			repaintNail(0, 0, false);
		}

	}

	/**
	 * Only indexes 1 through count are kept, stored zero-based, e.g. 3 becomes 2; the initial -1
	 * and duplicates are ignored. get(i) == index unboxes, so the comparison is numeric.
	 */
	private void addUsedItem(int index, boolean isInDraw) {
		if (index > NailPolishAdapter.mSelf.count || index < 1)
			return;
		index = index - 1;
		if (isInDraw) {
			for (int i = 0; i < usedItemDraw.size(); i++) {
				if (usedItemDraw.get(i) == index) {
					return;
				}
			}
			usedItemDraw.add(index);
		} else {
			for (int i = 0; i < usedItemFill.size(); i++) {
				if (usedItemFill.get(i) == index) {
					return;
				}
			}
			usedItemFill.add(index);
		}
		
	}
}
