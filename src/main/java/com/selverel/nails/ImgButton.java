/*
 * Button that can draw an extra image, centred in its left third, at 70% of the button height with
 * the image's aspect ratio kept. setH records a fixed height. On each later size change that
 * height is written into the button's layout params, which must be RelativeLayout.LayoutParams,
 * and the text size is set to an eighth of it.
 */
package com.selverel.nails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ImgButton extends Button {

	private static String TAG = "ImgButton";
	private Drawable img;
	private Context ctx;
	private int newH = 0;
	public ImgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false); 
	}
	public void clear() {
		img =null;
		System.gc();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(newH != 0){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
			lp.height = newH;
			setLayoutParams(lp);
			// The value is integer-divided, and the plain setTextSize overload reads it as scaled
			// pixels, so newH=100 gives 12.
			setTextSize(newH/8);
		}
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int H = getHeight();
		int W = getWidth()/3;
		if(img != null){
			int h = img.getIntrinsicHeight();
			int w = img.getIntrinsicWidth();
			float resize = (float)w/h;
			w = h = (int)(H*0.7f);
			w *= resize;
			// Example: width 180 gives W=60, and H=100 with a 50x100 image gives h=70 and w=35.
			// The bounds are then (12,15,48,85), so the right edge gains a pixel from integer
			// rounding.
			img.setBounds((W-w)/2,(H-h)/2,W-(W-w)/2,H-(H-h)/2);
			img.draw(canvas);
		}

	}
	
	public void setImg(int resid) {
		img = ctx.getResources().getDrawable(resid);
	}
	public void setH(int newH) {
		setHeight(newH);
		this.newH = newH;
	}
}
