/*
 * Hosts the options panel in a view kept at half its width in height, drawing it rotated 45
 * degrees about the bottom-right corner (w, w/2). It passes touches to the panel and draws a
 * separate close icon, unrotated and faded with the panel, in the top-right corner.
 */
package com.selverel.nails;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selverel.math.Vector2D;

public class optionMenu extends View{
	private optionDrawable option;
	private RelativeLayout layout;
	private Drawable.Callback drawableCallback;
	private Vector2D touchPoint = new Vector2D();
	private Drawable btClose;
	private Matrix rotMatrix,tmpMatrix;
	private int W;
	private OnClickListener mOnClickListener;
	private MainActivity activity;
	Matrix inverseMatrix = new Matrix();
	
	public optionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a MainActivity, or this cast throws.
		activity = (MainActivity) context;
		init();
	}
	
    public void clear(){
    	if (option!=null) option.clear();
    	rotMatrix = null;
    	tmpMatrix = null;
    	touchPoint = null;
    	btClose = null;
    	System.gc();
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		// rotMatrix is null before the first onSizeChanged and after clear, so nothing is drawn
		// then.
		if (rotMatrix!=null){
			canvas.concat(rotMatrix);
			rotMatrix.invert(inverseMatrix);
			// Drawing the panel first also sets its slideMax, which getAlpha divides by.
			option.draw(canvas);
			// Undoes the rotation so the close icon is drawn in plain view coordinates.
			canvas.concat(inverseMatrix);
			int a = option.getAlpha();
			int cw = W/15;
			btClose.setBounds(W-cw, 0, W, cw);
			btClose.setAlpha(a);
			btClose.draw(canvas);
		}
	}

	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		System.out.println("size: "+w+","+h);
		// Forces the height to w/2 so the panel bounds fill the view.
		setLayoutParams(new RelativeLayout.LayoutParams(w, w/2));
		option.setBounds(0, 0, w, w/2);
		rotMatrix = new Matrix();
		// optionDrawable rotates touches back about this same pivot.
		rotMatrix.postRotate(45, w, w/2);
		W = w;
		invalidate();
	}

	@Override
	public boolean onTouchEvent (MotionEvent event){		
		boolean re = false;
		// Touches are handled only while MainActivity.curState is S_MODEL.
		if (MainActivity.curState==MainActivity.S_MODEL&&option.onTouchEvent(event)){
			option.invalidateSelf();
			re = true;
		}
		return re;
	}
	

	//private function
	@TargetApi(11)
	private void init(){
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false);
		option = new optionDrawable(this);	
		// drawableCallback below replaces this one; only the last setCallback stays in effect.
		option.setCallback(new Drawable.Callback() {
			public void unscheduleDrawable(Drawable who, Runnable what) {
				getHandler().removeCallbacks(what, who);
			}
			public void scheduleDrawable(Drawable who, Runnable what, long when) {
				getHandler().postAtTime(what, who, when);
			}
			public void invalidateDrawable(Drawable who) {
				invalidate();
			}
		});
		setClickable(true);
		setBackgroundColor(0);
		setBackgroundDrawable(null);
		
		drawableCallback =  new Drawable.Callback() {
			public void unscheduleDrawable(Drawable who, Runnable what) {
				removeCallbacks(what);
			}
			public void scheduleDrawable(Drawable who, Runnable what, long when) {
				// Turns the absolute uptime when into a delay for postDelayed.
				postDelayed(what, when - SystemClock.uptimeMillis());
			}
			public void invalidateDrawable(Drawable who) {
				invalidate();
			}
		};
		option.setCallback(drawableCallback);
		tmpMatrix = new Matrix();
		btClose = getResources().getDrawable(R.drawable.button_close);
	}
	
	public void reset(){option.reset();}

}
