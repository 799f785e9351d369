/*
 * Draws a vertical bar with small, medium and large brush buttons and an eraser toggle on the
 * right edge of the canvas, and reports taps to its SizebarListener. Layout is worked out on the
 * first draw from the canvas size, and reset clears the flag so the next draw lays it out again.
 * The chosen brush shows at full alpha and the other brushes at ALPHA, while the eraser's alpha
 * tracks its own toggle.
 */
package com.selverel.nails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class SizeBarDrawable extends Drawable 
{
	private static final String TAG="SizeBar";
	
	private Drawable back_ground,eraser, brush_small, brush_medium, brush_large;
	private Rect bBack, bBS, bBM, bBL, bEraser;

	public static final int T_SIZE_SMALL = 0;
	public static final int T_SIZE_MEDIUM = 1;
	public static final int T_SIZE_LARGE = 2;
	
	/**
	 * Hit-test results from getTouchType, 0 meaning outside the bar; the T_SIZE_* values are the
	 * ones sent to the listener.
	 */
	public static final int T_NOTHING = 0;
	public static final int T_SMALL = 1;
	public static final int T_MEDIUM = 2;
	public static final int T_LARGE = 3;
	public static final int T_ERASER = 4;
	
	private boolean isEraser = false;
	private boolean isBoundsSet = false;
	private int size_small = 4, size_medium = 8, size_large = 15;
	public int cur_size = size_small;
	private boolean isDown = false;
	private Context ctx;
	
	SizebarListener parent;
	
	/**
	 * Alpha, out of 255, for buttons that are not selected.
	 */
	private static final int ALPHA=100;
	
	public SizeBarDrawable(Context ctx, SizebarListener parent) 
	{
		this.ctx = ctx;
		this.parent = parent;
		init(ctx);
	}
	
	public void clear()
	{
		back_ground = null;
		eraser= null;
		brush_small= null;
		brush_medium = null;
		brush_large = null;
		bBack = null;
		bBS= null;
		bBM= null;
		bBL= null;
		bEraser= null;
		
		System.gc();
	}
	
	public void init(Context ctx)
	{
		back_ground = ctx.getResources().getDrawable(R.drawable.size_bar);
		eraser = ctx.getResources().getDrawable(R.drawable.eraser);
		brush_small = ctx.getResources().getDrawable(R.drawable.button_brush_small);
		brush_medium = ctx.getResources().getDrawable(R.drawable.button_brush_medium);
		brush_large = ctx.getResources().getDrawable(R.drawable.button_brush_large);
		
	}
	
	/**
	 * Tracks a gesture from ACTION_DOWN to ACTION_UP. MOVE events over a button are
	 * consumed without acting, so dragging cannot toggle the eraser repeatedly.
	 */
	public boolean onTouch(MotionEvent event)
	{
		boolean isConsumed = false;
		// Any ACTION_DOWN arms isDown, even outside the bar; later events count only while armed,
		// and ACTION_UP disarms and is consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN || isDown)
		{
			isDown = true;
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				isDown = false;
				isConsumed = true;
				return isConsumed;
			}
			int type = getTouchType(event);
			// A DOWN over a button falls through to act on it, while an event over no button
			// matches no case and returns false.
			if (type==T_NOTHING || event.getAction() != MotionEvent.ACTION_MOVE)
			{}
			else 
			{
				isConsumed = true;
				return isConsumed;
			}
			switch(type)
			{
			case T_SMALL:
		        brush_small.setAlpha(255);
		        brush_medium.setAlpha(ALPHA);
		        brush_large.setAlpha(ALPHA);
				parent.setSize(SizebarListener.T_SIZE_SMALL);
				isConsumed = true;
				break;
			case T_MEDIUM:
		        brush_small.setAlpha(ALPHA);
		        brush_medium.setAlpha(255);
		        brush_large.setAlpha(ALPHA);
				parent.setSize(SizebarListener.T_SIZE_MEDIUM);
				isConsumed = true;
				break;
			case T_LARGE:
		        brush_small.setAlpha(ALPHA);
		        brush_medium.setAlpha(ALPHA);
		        brush_large.setAlpha(255);	
				parent.setSize(SizebarListener.T_SIZE_LARGE);
				isConsumed = true;
				break;
			// The eraser toggles on its own and leaves the brush selection and its alphas
			// unchanged.
			case T_ERASER:
				if (isEraser)
				{
					eraser.setAlpha(ALPHA);
					isEraser = false;
				}
				else
				{
					eraser.setAlpha(255);
					isEraser = true;
				}
				parent.setEraser(isEraser);
				isConsumed = true;
				break;
			}
		}
		return isConsumed;
		
	}

	@Override
	public void draw(Canvas canvas) 
	{
		// Layout waits for draw because it needs the canvas size.
		if (!isBoundsSet)
		{
			setBounds(canvas);
			resetAlpha();
			isBoundsSet=true;
		}
		back_ground.draw(canvas);
		brush_small.draw(canvas);
		brush_medium.draw(canvas);
		brush_large.draw(canvas);
		eraser.draw(canvas);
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
	
	public void reset()
	{
		resetAlpha();
		isEraser = false;
		isBoundsSet=false;
	}
	
	/**
	 * The bar is 20% of the canvas width at the right edge. For a 1000x1600 canvas and a 100x400
	 * background, the bar is 200 wide and spans y 400 to 1000. Buttons are 600*0.9/4 = 135 square,
	 * centred at x 832, and stacked from y 400.
	 */
	private void setBounds(Canvas canvas)
	{
		int W = canvas.getWidth();
		int H = canvas.getHeight();
		float w = back_ground.getIntrinsicWidth();
		float h = back_ground.getIntrinsicHeight();
		float resize_bar = 0.9f;
		float resize_w = 0.2f;
		float resize_h = 0.5f;
 		bBack = new Rect((int)(W-W*resize_w), (int)(H/2-W*resize_w*h/w/2), W, (int)(H/2+W*resize_w*h/w*resize_h/2));
		int btH = (int)((bBack.height()*resize_bar)/4);
		bBS = new Rect(bBack.left+(bBack.width()-btH)/2, bBack.top, bBack.left+btH+(bBack.width()-btH)/2, bBack.top+btH);
		bBM = new Rect(bBS.left, bBS.bottom, bBS.left+btH, bBS.bottom+btH);
		bBL = new Rect(bBM.left, bBM.bottom, bBM.left+btH, bBM.bottom+btH);
		bEraser = new Rect(bBL.left, bBL.bottom, bBL.left+btH, bBL.bottom+btH);
		back_ground.setBounds(bBack);
		eraser.setBounds(bEraser);
		brush_small.setBounds(bBS);
		brush_medium.setBounds(bBM);
		brush_large.setBounds(bBL);
	}
	
	private void resetAlpha()
	{
        eraser.setAlpha(ALPHA);
        brush_small.setAlpha(255);
        brush_medium.setAlpha(ALPHA);
        brush_large.setAlpha(ALPHA);
        
	}
	
	private int getTouchType(MotionEvent event)
	{
		float x = event.getX(), y = event.getY();
		int type = T_NOTHING;
		// Strict comparisons make the bar's edges miss; the button is chosen by y alone, and y
		// below the eraser (940 to 1000 above) gives T_NOTHING.
		if (x>bBack.left && x<bBack.right && y>bBack.top && y<bBack.bottom)
		{
			if (y<bBS.bottom)
				type = T_SMALL;
			else if (y<bBM.bottom)
				type = T_MEDIUM;
			else if (y<bBL.bottom)
				type = T_LARGE;
			else if ( y<bEraser.bottom)
				type = T_ERASER;
		}			
		return type;
	}
}
