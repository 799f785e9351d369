/*
 * Draws a bar with the bar_arrow background whose left and right ends step the activity's fv view
 * backward or forward when touched. Its height follows its width through the background's
 * intrinsic aspect ratio, applied in onSizeChanged and setParentSize. A java.util.Timer posts
 * invalidate to a Handler every 50 ms, and each redraw lets drawCircle flash a highlight circle on
 * the touched end and then fade it. clear stops that timer and drops the bitmap and paints.
 */
package com.selverel.nails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.selverel.math.Vector2D;

import java.util.Timer;
import java.util.TimerTask;

public class FinalizeBar extends Button {

	private static final String TAG="FinalizeBar";
	
	
	private int screenWidth;
	private int screenHeight;	
	
	/**
	 * Intrinsic height over width of the background, read in init. The height is kept at width
	 * times this value, so a 640x50 drawable on a 1280 px bar gives a height of 100 px.
	 */
	private float ratio;
	
	private static final int T_LEFT = 0;
	private static final int T_RIGHT = 1;
	private static final int T_NOTHING = 2;
	
	
	private int buttonType = T_NOTHING;
	private int buttonTypeLast = T_NOTHING;
	/**
	 * Set true on every touch event, so a highlight is drawn at full alpha for one frame and then
	 * fades.
	 */
	private boolean isButtonUp = false;

	private Bitmap imgCircle = null;
	private float circleRadii = 0.14f;
	static private final int ALPHA_STEP = 40;

	static private int VIEW_UPDATE_MS = 50;
	
	private int circle_alpha = 0;
	
	/**
	 * Centres of the two arrows as fractions of width and height, one near each end, halfway up.
	 */
	private Vector2D[] buttonPos = new Vector2D[2];
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	private MainActivity activity;
	private Context ctx;
	private Handler handler;
	private Timer timer;
	
	private Paint mTextPaint;

	public FinalizeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		activity = (MainActivity)context;
		init(context);
		
	}
	
	public void clear() {

		if (background != null)
		{
			background = null;
		}
		if (imgCircle != null) {
			imgCircle.recycle();
			imgCircle = null;
		}
		timer.cancel();
		timer = null;
		handler = null;
		mTextPaint = null;
		System.gc();
	}

	/**
	 * Lets the parent pass its width before layout. It sets the height from ratio and builds the
	 * highlight bitmap that drawCircle draws.
	 */
	public void setParentSize(int w, int h) {
		screenWidth = w;
		
		this.setHeight((int) (w * ratio));
		invalidate();
		
		imgCircle = getImage(R.drawable.circle,
				(int) (circleRadii * screenWidth),
				(int) (circleRadii * screenWidth));
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCircle(canvas);
	}

	public void onMeasure(int w, int h) {
		super.onMeasure(w,h);
	}

	private Drawable background;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		screenWidth = w;
		screenHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-applies the aspect ratio whenever the size changes. setHeight requests another
		// layout, after which this runs again with the new height.
		this.setHeight((int) (w * ratio));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// DOWN picks the end here and then also reaches the else branch below, because it is
			// neither UP nor MOVE. So prev or next fires on touch-down.
			buttonType = getTouchType(x, y);
			isButtonUp = true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isButtonUp = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			isButtonUp = true;
		} else {

			switch (buttonType) {
			case T_LEFT:
				if (activity.fv != null)
				{
					activity.fv.prev();
				}
				break;
			case T_RIGHT:
				if (activity.fv != null)
				{
					activity.fv.next();
				}
				break;
			default:
				break;
			}
			// Every event in the else branch, touch-down included, returns false and leaves the
			// gesture unconsumed. Android then sends this view no further events of that gesture.
			ret = false;
		}
		return ret;
	}

	@SuppressLint("NewApi") private void init(Context ctx) {
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false);
		
		handler = new Handler();
		timer = new Timer();
		// Runs every 50 ms on the timer's own thread and posts invalidate through the handler,
		// because views must be invalidated on their UI thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// clear() may null the field while this tick runs.
				Handler h = handler;
				if (h != null)
					h.post(new Runnable() {
						public void run() {invalidate();
						}
					});
			}
		}, VIEW_UPDATE_MS, VIEW_UPDATE_MS);
		
		 buttonPos[T_LEFT] = new Vector2D(0.0390625F,0.5f);
		 buttonPos[T_RIGHT] = new Vector2D(0.9609375F,0.5f);
		 
		 
		 mTextPaint = new Paint();
			mTextPaint.setStyle(Paint.Style.FILL);
			mTextPaint.setTextSize(screenWidth / 15);
			mTextPaint.setColor(0xffffffff);
		
		 
			background = ctx.getResources().getDrawable(R.drawable.bar_arrow);
			setBackgroundDrawable(background);
			
			ratio = (float)background.getIntrinsicHeight() / background.getIntrinsicWidth();
			
	}

	
	
	
	/**
	 * Each arrow is a square as wide as the bar is tall. An x between 0 and the height hits left,
	 * and an x within one height of the right edge hits right. At 1280x100, x = 60 is left, 1200
	 * is right and 600 is nothing.
	 */
	private int getTouchType(float x, float y) {

		if (x < screenHeight&&x>0) {
			return T_LEFT;
		} else if (x > screenWidth - screenHeight&&x<screenWidth) {
			
			return T_RIGHT;
		} else {
			return T_NOTHING;
		}
	}

	/**
	 * Uses the same highlight and fade logic as the bottom menu, but positions are scaled by this
	 * bar's pixel size. The offset still uses the width-based circle size on both axes.
	 */
	private void drawCircle(Canvas canvas) {
		int sw = screenWidth;
		int sh = screenHeight;
		if (imgCircle != null && buttonType != T_NOTHING) {
			buttonTypeLast = buttonType;
			circle_alpha = 0xff;
			paint.setAlpha(circle_alpha);
			canvas.drawBitmap(imgCircle, buttonPos[buttonType].x * sw
					- circleRadii * sw / 2, buttonPos[buttonType].y * sh
					- circleRadii * sw / 2, paint);
			if (isButtonUp) {
				buttonType = T_NOTHING;
			}
		} else {
			if (buttonType == T_NOTHING) {
				circle_alpha -= ALPHA_STEP;
				if (circle_alpha > 0) {
					paint.setAlpha(circle_alpha);
					canvas.drawBitmap(imgCircle, buttonPos[buttonTypeLast].x
							* sw - circleRadii * sw / 2,
							buttonPos[buttonTypeLast].y * sh
									- circleRadii * sw / 2, paint);
				}
			} else {
				// Reloads the highlight when a button is set but the bitmap is missing.
				imgCircle = getImage(R.drawable.circle,
						(int) (circleRadii * sw), (int) (circleRadii * sw));
			}
		}
	}
	 private Bitmap getImage(int id, int width, int height) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
			Bitmap img = Bitmap.createScaledBitmap(bmp, width, height, true);
			if (img != bmp)
				bmp.recycle();
			return img;
		}
}
