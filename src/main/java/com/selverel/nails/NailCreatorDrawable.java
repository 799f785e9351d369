/*
 * Keeps an editable copy of the nail mask bitmap as a paint target, maps touch points from view
 * coordinates into that bitmap's pixels, strokes the recorded path onto it and then passes an
 * untouched mask copy and the target to the native maskImg step. NailCreatorView feeds fingerDown,
 * fingerMove and fingerUp, which grow the path and set isUpdate. draw repaints the target only
 * while that flag is set, then draws the mask drawable (which wraps the target) and the overlay
 * within bounds. A picture can be scaled to cover the mask and is painted once onto the target
 * before the next stroke. init runs from the constructor and must finish before any other call,
 * since it builds the bitmaps, canvas, path and paint.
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
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selverel.utils.Timer;

/*
 * Drawable that lets the user paint a custom nail design inside the nail mask,
 * with the nail overlay drawn on top.
 */

public class NailCreatorDrawable extends Drawable {
	
	private Timer timer = new Timer();

	private static final String TAG = "NailCreatorDrawable";
	
	private Context context;

	/**
	 * Smallest move, in mask pixels on either axis, that fingerMove turns into a new segment.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	
	private Paint   				mPaint;
	private Path    				mPath;
	private Paint   				mBitmapPaint;
	/**
	 * Last point of the path in mask pixels, where the next segment starts.
	 */
	private float                 mX, mY;
	/**
	 * bitmapTarget is the mutable ARGB_8888 copy that strokes and pictures are drawn on;
	 * bitmapMask is an immutable copy of the unpainted mask, used by maskImg and by cleanDraw.
	 */
	private Bitmap  				bitmapTarget, bitmapMask;
	private Canvas  				canvasTarget;

	
	/**
	 * Where the mask and overlay are drawn, in view coordinates: the full view height, centred
	 * across.
	 */
	private Rect bounds = new Rect();
	
	private Drawable mask, overlay, picture;

	/**
	 * isUpdate makes the next draw repaint the target and is cleared by that draw; isNewPic makes
	 * that repaint paint the picture first.
	 */
	private boolean isUpdate = true;
	private boolean isNewPic = false;
	private boolean isEraser = false;
	
	public float brushSize;
	public int brushColor = Color.RED;
	/**
	 * Brush colour held while the eraser is on, restored by setEraser(false).
	 */
	private int savedColor;
	private NailCreatorView parent = null;
	/**
	 * The parent's context must be a MainActivity, or the cast throws, and parent.W and parent.H
	 * must already hold the view size because init reads them.
	 */
	public NailCreatorDrawable(NailCreatorView parent) {
		this.parent = parent;
		context = parent.getContext();
		activity = (MainActivity) context;
		init(context);
	}
		
	private void update() {
	}
	
	/**
	 * Frees both bitmaps and drops the picture, overlay and bounds, so this instance can no longer
	 * be drawn or touched; NailCreatorView builds a new one afterwards.
	 */
	public void clr() {
		if (bitmapMask != null) {
			bitmapMask.recycle();
			bitmapMask = null;
		}
		if (bitmapTarget != null) {
			bitmapTarget.recycle();
			bitmapTarget = null;
		}
		picture = null;
		overlay = null;
		bounds = null;
		System.gc();
	}
	@Override
	public void draw(Canvas canvas) {		
		// Width and colour are set again on every repaint, so brush changes apply to the next
		// stroke; while erasing, the brush paints white whatever setEraser set.
		if (isUpdate) {
			mPaint.setStrokeWidth(brushSize);
			if (isEraser)
				mPaint.setColor(Color.WHITE);
			else
				mPaint.setColor(brushColor);
			
			// The picture goes down before the path, and clearing isNewPic stops it from covering
			// later strokes.
			if (picture != null && isNewPic) {
				picture.draw(canvasTarget);
				isNewPic = false;
			}

				// The whole path since the last reset is stroked again each time; segments drawn
				// before land on pixels that already hold them.
				canvasTarget.drawPath( mPath,  mPaint);
			
			NailsJNI.maskImg(bitmapMask, bitmapTarget);

			isUpdate = false;
		}
		// The mask drawable shows bitmapTarget scaled into bounds, so the painted design appears
		// here with the overlay on top at the same bounds.
		mask.setBounds(bounds);
		mask.draw(canvas);
		overlay.setBounds(bounds);
		overlay.draw(canvas);
	}
	
	/**
	 * While erasing, the colour goes into savedColor, so it becomes the brush colour once the
	 * eraser is turned off.
	 */
	public void setColor(int color){
		if (isEraser)
			savedColor = color;
		else
			brushColor = color;
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}
	

	/**
	 * Starts a new path at the touch point, scaled from bounds to the mask's intrinsic size. For
	 * example, with w = 200, W = 400 and bounds.left = 100, x = 300 gives relX = 200 and pathX =
	 * 100.
	 */
	public void fingerDown(float x, float y){
		int h = mask.getIntrinsicHeight();
		int w = mask.getIntrinsicWidth();
		int H = bounds.height();
		int W = bounds.width();
		mPath.reset();
		float relX = x-bounds.left;
		float relY = y-bounds.top;
		float pathX = ((float)w*relX/W);
		float pathY = ((float)h*relY/H);
		mPath.moveTo(pathX, pathY);
		mX = pathX;
		mY = pathY;
		isUpdate = true;
	}
	
	/**
	 * Adds a segment only when the mapped point has moved at least TOUCH_TOLERANCE on an axis.
	 * From (10, 10), a move to (12, 13) is ignored, but (14, 10) is added. Ignored moves leave mX
	 * and mY as they were, so small steps add up until one passes the limit.
	 */
	public void fingerMove(float x, float y){
		int h = mask.getIntrinsicHeight();
		int w = mask.getIntrinsicWidth();
		int H = bounds.height();
		int W = bounds.width();
		float relX = x-bounds.left;
		float relY = y-bounds.top;
			float pathX = ((float)w*relX/W);
			float pathY = ((float)h*relY/H);
            float dx = Math.abs(pathX - mX);
            float dy = Math.abs(pathY - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Each segment is its own subpath, so the round caps, not the stroke join, smooth
                // the corners between segments.
                mPath.moveTo(mX, mY);
                mPath.lineTo(pathX, pathY);
                invalidateSelf();
                mX = pathX;
                mY = pathY;
        		isUpdate = true;
            }
	}
	
	/**
	 * Only asks for a repaint; the path stays until fingerDown, cleanDraw, clear or addPicture
	 * resets it.
	 */
	public void fingerUp(float x, float y){
		isUpdate = true;
	}
	
	public void cleanDraw(){
		picture = null;
	    mPath.reset();
	    // The copy is made mutable so it can take new strokes, though bitmapMask itself is
	    // immutable.
	    bitmapTarget = bitmapMask.copy(bitmapTarget.getConfig(), true);
	    // The canvas and the mask drawable follow the new target, as in init.
	    canvasTarget = new Canvas(bitmapTarget);
	    mask = new BitmapDrawable(context.getResources(), bitmapTarget);
	}
	
	/**
	 * Returns a new bitmap of the target turned 90 degrees counter-clockwise, with filtering. When
	 * the activity's lowMemoryLevel n is above zero, the matrix also scales by n + 1; for example,
	 * level 1 doubles each side.
	 */
	public Bitmap getSaveImg(){	
		Matrix rotMatrix = new Matrix();
		rotMatrix.postRotate(-90);
		Bitmap bmp;
		if (activity.lowMemoryLevel>0)
		{
			int resize = activity.lowMemoryLevel+1;
			rotMatrix.postScale(resize,resize);
			bmp = Bitmap.createBitmap(bitmapTarget, 0,0,bitmapTarget.getWidth(),bitmapTarget.getHeight(), rotMatrix, true);
		}
		else
		{
			 bmp = Bitmap.createBitmap(bitmapTarget, 0,0,bitmapTarget.getWidth(),bitmapTarget.getHeight(), rotMatrix, true);

		}
		
		return bmp;
	}
	
	/**
	 * Brush size choices that setBrushSize maps to fractions of the mask width.
	 */
	public static final int SIZE_S = 0; 
	public static final int SIZE_M = 1; 
	public static final int SIZE_L = 2; 
	/**
	 * Sets brushSize to a tenth, a seventh or a fifth of the mask's intrinsic width, using integer
	 * division; for example, width 350 gives 35, 50 or 70. Any other value leaves brushSize
	 * unchanged. draw applies brushSize on the next repaint.
	 */
	public void setBrushSize(int size){
	     int w = mask.getIntrinsicWidth();
	    switch (size){
	    case SIZE_S:
		    brushSize = w/10;
		    break;
	    case SIZE_M:
		    brushSize = w/7;
		    break;
	    case SIZE_L:
		    brushSize = w/5;
		    break;
	    }
	    mPaint.setStrokeWidth(size);
	}
	
	/**
	 * Turning the eraser on saves brushColor, and turning it off restores it.
	 */
	public void setEraser(boolean EraserOn){
		if (EraserOn){
			isEraser = true;
			savedColor = brushColor;
			mPaint.setColor(Color.argb(255, 0, 0, 0));
		}
		else
		{
			isEraser = false;
			brushColor = savedColor;
			mPaint.setColor(savedColor);
		}
	}

	/**
	 * Set in the constructor from the view's context; getSaveImg reads its lowMemoryLevel.
	 */
	private MainActivity activity;
	/**
	 * Bounds the picture in mask pixels so it covers the mask, centred on the axis that overflows.
	 * For example, a 400x200 picture over a 100x200 mask has the higher ratio, so w = 200*400/200
	 * = 400 and the bounds are (-150, 0, 250, 200).
	 */
	public void addPicture(Bitmap bmp){
		mPath.reset();
		picture = new BitmapDrawable(context.getResources(), bmp);
		int w, h, W, H;
		w = picture.getIntrinsicWidth();
		h = picture.getIntrinsicHeight();
		W = mask.getIntrinsicWidth();
		H = mask.getIntrinsicHeight();
		float ratio = (float)w/h;
		float Ratio = (float)W/H;
		if (ratio > Ratio){
			w = H*w/h;
			picture.setBounds(0-(w-W)/2, 0, (w-W)/2+W, H);
		}
		else{
			h = W*h/w;
			picture.setBounds(0,0-(h-H)/2,W, (h-H)/2+H);
		}
		// The path was reset above, so the next draw paints the picture onto the target with no
		// stroke.
		isUpdate = true;
		isNewPic = true;
	}

	
	/**
	 * Whitens the target and masks it again, keeping the same bitmap, canvas and picture, unlike
	 * cleanDraw.
	 */
	public void clear(){
		bitmapTarget.eraseColor(Color.WHITE);
		NailsJNI.maskImg(bitmapMask, bitmapTarget);
		mPath.reset();
	}

	/**
	 * Fits the mask to the full view height at its own aspect ratio and centres it. For example, a
	 * 100x200 mask in a 600x800 view gives w_new = 400 and bounds (100, 0, 500, 800).
	 */
	private void init(Context context) {
		if ( mask == null )
			mask = context.getResources().getDrawable( R.drawable.nail_mask );
		if ( overlay == null )
			overlay = context.getResources().getDrawable( R.drawable.nail_overlay );

		int H = parent.H;
		int W = parent.W;

		int h = mask.getIntrinsicHeight();
		int w = mask.getIntrinsicWidth();

		float ratio = (float)w/h;
		
		int h_new = H;
		int w_new = (int) (H*ratio);
		
		bounds.set( (W-w_new)/2, 0, (W-w_new)/2 + w_new, 0 + h_new);

		// The mask resource must be a BitmapDrawable for this cast; the mutable copy becomes both
		// the paint target and the bitmap that the new mask drawable shows.
		Bitmap tmp = ((BitmapDrawable)mask).getBitmap();
		bitmapTarget = tmp.copy(Bitmap.Config.ARGB_8888, true);
		mask = new BitmapDrawable(context.getResources(), bitmapTarget);
		
		// Taken before any painting, so it keeps the unpainted mask for later masking and resets.
		bitmapMask = bitmapTarget.copy(bitmapTarget.getConfig(), false);
		canvasTarget = new Canvas(bitmapTarget);

		brushSize = w/10;

	     mPath = new Path();
	     mPath.reset();
	     // The brush strokes with round joins and caps, so the separate segments join smoothly.
	     mPaint = new PaintStack();
	     mPaint.setAntiAlias( true );
	     mPaint.setDither( true );
	     mPaint.setColor(Color.RED);
	     mPaint.setStyle( Paint.Style.STROKE );
	     mPaint.setStrokeJoin( Paint.Join.ROUND );
	     mPaint.setStrokeCap( Paint.Cap.ROUND );
	     mPaint.setStrokeWidth(brushSize);
	     mBitmapPaint = new Paint();
	     mBitmapPaint.setFlags(Paint.DITHER_FLAG);
	     mBitmapPaint.setFilterBitmap( true );
	     mBitmapPaint.setAntiAlias( true );
	}
	
     /**
      * A Paint that saves and restores its transfer mode, flags, colour and stroke width on a
      * stack of four entries. At most four pushes may be outstanding: a fifth push, or a pop with
      * nothing pushed, throws ArrayIndexOutOfBoundsException.
      */
     class PaintStack extends Paint {
    	 Xfermode[] xmode = null;
    	 int[] flags;
    	 int[] color;
    	 float[] strokeSize;
    	 
    	 int stack = 0;
    	 
    	 public PaintStack() {
    		 init();
    	 }
    	 
    	 void init() {
    		 xmode = new Xfermode[4];
    		 flags = new int[4];
    		 color = new int[4];
    		 strokeSize = new float[4];
    		 stack = 0;
    	 }
    	 
    	 void push() {

    		 Xfermode mode = this.getXfermode();
    		 xmode[stack] = mode;
    		 flags[stack] = this.getFlags();
    		 color[stack] = this.getColor();
    		 strokeSize[stack] = this.getStrokeWidth();
    		 stack++;
    	 }
    	 
    	 /**
    	  * Restores the state from the most recent push, last in first out.
    	  */
    	 void pop() {
    		 stack--;
    		 setXfermode(xmode[stack]);
    		 setFlags(flags[stack]);
    		 setColor(color[stack]);
    		 setStrokeWidth(strokeSize[stack]);
    	 }
     }
}
