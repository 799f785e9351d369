/*
 * Draws a slide-out options panel that its host view rotates 45 degrees about the point (w, w/2),
 * and turns touches into folding, slider edits and option choice. One value, slidingVal, drives
 * both the heights of the three bands and the fade of every control. setSlidingVal keeps
 * slidingVal between 0 (open) and slideMax (folded). Touch points are rotated back by -45 degrees
 * before hit tests, getValidDis projects drags onto a diagonal, and two CountDownTimers animate
 * slidingVal after release. val2dis and dis2val map the knob position to a 0..1 value for the
 * selected option.
 */
package com.selverel.nails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selverel.math.Vector2D;

public class optionDrawable extends Drawable implements Runnable{

	//define
	private static final String TAG = "optionDrawable";
	/**
	 * Must match the length of optionVal and the names set in init; alertMode sizes its list from
	 * it.
	 */
	private static final int NUM_OPTION = 5;
	/**
	 * Fraction of the slider length left as margin at each end, so the usable travel is 1-2*0.13 =
	 * 0.74 of it.
	 */
	private static final float SLIDER_PARAM = 0.13f;
	/**
	 * Also the flick threshold in ms; SLIDE_TIME/SLIDE_TIME_INTERVAL is long division, 100/13 = 7,
	 * so the timers step by slideMax/14 or slideMax/7 per 13 ms tick.
	 */
	private static final long SLIDE_TIME = 100;
	private static final long SLIDE_TIME_INTERVAL = 13;
	/**
	 * Gesture kind chosen on ACTION_DOWN; MOVE and UP dispatch on it until the gesture ends.
	 */
	private static final int T_NOTHING = 0;
	private static final int T_MOVE = 1;
	private static final int T_SLIDER = 2;
	private static final int T_BUTTON = 3;
	private static final int T_CLOSE = 4;
	/**
	 * Static, so every instance shares the names init writes.
	 */
	private static final String[] optionName = new String[NUM_OPTION];
	private static final double SQRT_2 = Math.sqrt(2);
	/**
	 * Latest instance built by init; timer ticks and the option dialog redraw through it, and
	 * clear drops it only if it still points here.
	 */
	private static optionDrawable mSelf;
	
	//attr
	private Context context;
	private RelativeLayout layout;
	private Drawable slider_background, slider_white,option_button,btClose;
	/**
	 * Left edge of the knob in drawable coordinates; draw recomputes it from optionVal each frame.
	 */
	private double slider_x = 0;
	private double convert_k = 0;
	/**
	 * Index into optionName and optionVal of the option the slider edits.
	 */
	private int curOption = 0;
	/**
	 * One value in 0..1 per option; reset sets them back to 0.5.
	 */
	private double[] optionVal = {0.5, 0.5, 0.5, 0.5, 0.5};

	private Vector2D curPt = new Vector2D(), startPt = new Vector2D();
	private MainActivity parent;
	private View parentView;
	/**
	 * isFirst makes each drag ignore its first MOVE; isFirstStart makes the next draw start the
	 * fold animation.
	 */
	private boolean isFold = false, isFirstStart = true, isFirst = true;
	/**
	 * startVal holds slidingVal or slider_x at DOWN so drags add to it; slideMax is set in draw
	 * and is 0 before the first draw.
	 */
	private double slidingVal = 0, startVal = 0, slideMax = 0;
	/**
	 * timer1 snaps slidingVal to the nearer end; timer2 drives it toward folded or open according
	 * to isFold.
	 */
	private CountDownTimer timer1,timer2;
	private Rect button_bounds = new Rect();
	private int touchType = T_NOTHING;
	private long startTime = 0;
	Matrix tmpMatrix = new Matrix(), subMatrix = new Matrix();

	//init
	public optionDrawable(View parent) {
		context = parent.getContext();
		parentView = parent;
		// The view's context must be a MainActivity or this cast throws ClassCastException.
		this.parent = (MainActivity)context;
		init();
	}

	/**
	 * draw uses the drawables nulled here, so the panel is not to be drawn after this call.
	 */
	public void clear(){
		slider_background= null;
		slider_white= null;
		option_button= null;
		btClose=null;
		if (timer1!=null) timer1.cancel();
		if (timer2!=null) timer2.cancel();
		timer1 = timer2 = null;
		if (mSelf == this) mSelf = null;
		System.gc();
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

	@Override
	public void run() {

	}

	/**
	 * Bottom edges move up as slidingVal grows: with w=1000, h=500 and slidingVal 0, winRect ends
	 * at 300, bottomRect at 400 and mainRect at 500. The factors (D2-0.2)/D2≈0.43 and
	 * (D2-0.1)/D2≈0.72 make the upper bands shrink slower than mainRect, which moves one for one.
	 */
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();	
		int w = bounds.width();
		int h = w/2;
		// Largest slidingVal, 0.7 of a quarter diagonal: about 247.5 for w=1000.
		slideMax = SQRT_2*w/4*0.7; 
		final float BT_PARAM = 0.8f; 
		final float H_PARAM = 0.6f;
		final double D2 = SQRT_2/4;
		Rect winRect = new Rect(0,0,w,(int)(h*H_PARAM-slidingVal*(D2-(1-H_PARAM)/2f)/D2));
		Rect bottomRect = new Rect(0,winRect.bottom,w,(int)(h*BT_PARAM-slidingVal*(D2-(1-BT_PARAM)/2f)/D2));
		Rect mainRect = new Rect(0,bottomRect.bottom,w,(int)(h-slidingVal));
		//draw background
		Paint p = new Paint();
		p.setColor(0xFFFFFFFF);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2f);
		canvas.drawLine(0, winRect.bottom, w, winRect.bottom, p);
		p.setStrokeWidth(1f);
		canvas.drawLine(0, bottomRect.bottom, w, bottomRect.bottom, p);
		p.setStrokeWidth(1f);
		canvas.drawLine(0, mainRect.bottom, w, mainRect.bottom, p);
		p.setStyle(Paint.Style.FILL);
		p.setColor(0x50434144);
		canvas.drawRect(mainRect, p);
		p.setColor(0xF0747474);
		canvas.drawRect(bottomRect, p);
		p.setColor(0xFF9F9F9F);
		canvas.drawRect(winRect, p);
		
		//slider
		int a = (int)(255 * (slideMax-slidingVal) / slideMax);
		// Fade from 255 when open to 0 when fully folded.
		p.setAlpha(a);
		// Track length sqrt(2)*(w/2) with integer w/2, about 707 for w=1000.
		double slider_len = SQRT_2*(w/2);
		slider_background.setBounds((int)(w-slider_len+SLIDER_PARAM*slider_len),mainRect.top , (int)(w-SLIDER_PARAM*slider_len), mainRect.bottom);
		slider_background.draw(canvas);
		slider_background.setAlpha(a);
		
		// Same formula as val2dis: for w=1000 and value 0.5, 1000 - 91.9 - 523.3*0.5 ≈ 646.5.
		slider_x = w-SLIDER_PARAM*slider_len-(1-2*SLIDER_PARAM)*slider_len*(1-optionVal[curOption]);

		int sw = w/10;
		slider_white.setBounds((int)slider_x, mainRect.top, (int)(slider_x+sw), mainRect.top+sw);
		slider_white.draw(canvas);
		slider_white.setAlpha(a);

		//option_button
		final float L = 0.3f, dH = 0.2f;
		// Kept in a field because isButtonArea tests touches against its vertical range.
		button_bounds.set((int)(w-slider_len+L*slider_len), (int)(bottomRect.top+bottomRect.height()*dH), (int)(bounds.right-L*slider_len), (int)( bottomRect.bottom-bottomRect.height()*dH));
		option_button.setBounds(button_bounds);
		option_button.draw(canvas);
		option_button.setAlpha(a);

		//font draw
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);

		float tx,ty,w_s;

		p.setTextSize(w/25);
		p.setColor(0xFFFFFFFF);
		p.setAlpha(a);
		w_s = p.measureText(optionName[curOption]);
		// Centers the name in the button; adding half the text size roughly centers the baseline
		// vertically.
		canvas.drawText(optionName[curOption], button_bounds.left+(button_bounds.width()/2-w_s/2), button_bounds.bottom-(button_bounds.height()/2)+(0.5f)*(w/25), p);

		p.setTextSize(w/25);
		p.setColor(0xFFFFFFFF);
		p.setAlpha(a);
		w_s = p.measureText("OPTIONS");
		tx = button_bounds.left+(button_bounds.width()/2-w_s/2);
		// The caption sits half a button height above the button, and the close icon is centered
		// one text height above the caption.
		ty = button_bounds.top-(button_bounds.height()/2);
		canvas.drawText("OPTIONS", tx, ty, p);

		int cw = w/15;
		btClose.setBounds((int)(tx+w_s/2-cw/2), (int)(ty-cw-w/25), (int)(tx+w_s/2+cw/2), (int)(ty-w/25));
		btClose.draw(canvas);
		
		// The first draw after construction or reset starts folding, so the panel appears open and
		// then slides shut.
		if (isFirstStart){//set option pos
			setFold(true);
			isFirstStart = false;
		}
	}
	
	/**
	 * Reads slideMax from the last draw; before any draw the division is 0/0, which is NaN and
	 * casts to 0.
	 */
	public int getAlpha(){
		return (int)(255 * (slideMax-slidingVal) / slideMax);
	}

	/**
	 * Clears the gesture and starts timer1, which pushes slidingVal to whichever end is nearer.
	 */
	public void close(){
		setPressed(false);
		touchType = T_NOTHING;
		startPt.set(0, 0);
		timer1.start();
	}

	/**
	 * Returns false for multi-touch, for a DOWN outside every area and for a MOVE with no gesture.
	 */
	public boolean onTouchEvent(MotionEvent event){
		if (event.getPointerCount()!=1) return false;
		curPt.set(event.getX(), event.getY());
		double w = getBounds().width();
		// Undoes the host's 45-degree rotation about com=(w, w/2) so hit tests match the unrotated
		// layout in draw.
		Vector2D tmp = curPt.clone();
		Vector2D com = new Vector2D((float)w, (float)w/2);
		tmp.sub(com);
		double cs = Math.cos(-Math.PI/4);
		double sn = Math.sin(-Math.PI/4);
		double px = tmp.x*cs-tmp.y*sn;
		double py = tmp.x*sn+tmp.y*cs;
		tmp.set((float)px, (float)py);
		tmp.add(com);
		int action = event.getAction();
		double dis;
		switch(action){
		case MotionEvent.ACTION_DOWN:
			startTime = System.currentTimeMillis();
			if (isButtonArea(tmp)){
				touchType = T_BUTTON;
				setPressed(true);
			}else{
				setPressed(false);
				if (isSliderArea(tmp)){
					touchType = T_SLIDER;
					isFirst = true;
					startPt.set(curPt);
					startVal = slider_x;
				}else if (isBtCloseArea(tmp)){
					touchType = T_CLOSE;
					isFirst = true;
					startPt.set(curPt);
				}else if (isValidArea(curPt)){
					// isValidArea takes the raw point curPt, since its boundary is stated in view
					// coordinates.
					touchType = T_MOVE;
					isFirst = true;	
					startPt.set(curPt);
					startVal = slidingVal;
					// Stops a running snap or fold so it does not fight the drag.
					timer1.cancel();
					timer2.cancel();
				}else{
					touchType = T_NOTHING;
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchType==T_NOTHING) return false; 
			switch(touchType){
			case T_NOTHING:		
				return false;
			case T_MOVE:
				// The first MOVE after DOWN only clears isFirst; distances are still measured from
				// the DOWN point.
				if (isFirst){
					isFirst = false;
					break;
				}
				// Projects onto the right-and-up diagonal: 10 px right and 10 px up adds about
				// 14.1 to slidingVal, folding the panel.
				Vector2D dir = new Vector2D(1f, -1f);
				dis = getValidDis(startPt, curPt, dir);
				setSlidingVal(startVal+dis);
				break;
			case T_SLIDER:
				if (isFirst){
					isFirst = false;
					break;
				}
				// Moves the knob along the right-and-down diagonal, then clamps the value to 0..1
				// and the knob to the matching end.
				dir = new Vector2D(1f, 1f);
				dis = getValidDis(startPt, curPt, dir);	
				slider_x = startVal+dis;			
				optionVal[curOption] = dis2val(slider_x);
				
				if (optionVal[curOption]<0){
					optionVal[curOption] = 0;
					slider_x = val2dis(0);
				}else if (optionVal[curOption]>1){
					optionVal[curOption] = 1;
					slider_x = val2dis(1);
				}
				
				break;
			case T_BUTTON:
				setPressed(true);
				break;
			}
			break;

		case MotionEvent.ACTION_UP:
			switch(touchType){
			case T_MOVE:				
				// A drag shorter than SLIDE_TIME counts as a flick and runs the full fold or
				// unfold toward the nearer end instead of the timer1 snap.
				if (System.currentTimeMillis()-startTime<SLIDE_TIME){
					if (slidingVal>slideMax/2){
						setFold(false);
					}else setFold(true);
					setPressed(false);
					touchType = T_NOTHING;
					startPt.set(0, 0);
					timer1.cancel();
					return true;
				}
				break;
			case T_BUTTON:
				// Opens the list only if the finger is still on the button at release.
				if (isButtonArea(tmp)){
					touchType = T_BUTTON;
					alertMode(parent);

				}
				break;
			case T_SLIDER:
				// Only a finished slider drag reports the value; MOVE events change optionVal
				// alone.
				if (parent.nd!=null) parent.nd.onOptionChange(curOption, optionVal[curOption]);
				break;
			case T_CLOSE:
				// isBtCloseArea matches only when slidingVal is 0, so this branch starts folding.
				if (slidingVal>slideMax/2){
					setFold(false);
				}else setFold(true);
				setPressed(false);
				touchType = T_NOTHING;
				startPt.set(0, 0);
				timer1.cancel();
				return true;
			}
			// Common end for the other gestures: timer1 snaps to the nearer end, e.g. 100 of
			// slideMax 247.5 returns to 0.
			setPressed(false);
			touchType = T_NOTHING;
			startPt.set(0, 0);
			timer1.start();
			return true;
		}
		// UP returns earlier, so only DOWN, MOVE and other actions reach this redraw.
		invalidateSelf();
		return true;
	}

	/**
	 * Back to open with every value at 0.5; the fold restarts on the next draw.
	 */
	public void reset() {
		isFirstStart = true;
		for (int i=0; i<optionVal.length; i++) optionVal[i] = 0.5;
		timer1.cancel();
		timer2.cancel();
		slidingVal = 0;
	}




	//private function
	private void init(){
		mSelf = this;
		isFirstStart = true;
		optionName[0] = "Contrast";
		optionName[1] = "Brightness";
		optionName[2] = "Curvature";
		optionName[3] = "Shine Boost";
		optionName[4] = "Shine Sensitivity";
		btClose = context.getResources().getDrawable(R.drawable.button_close);
		slider_background = context.getResources().getDrawable(R.drawable.slider_background);
		slider_white = context.getResources().getDrawable(R.drawable.slider_white);
		option_button = context.getResources().getDrawable(R.drawable.option_button);
		// Routes the button's redraws and scheduling through this drawable, so a pressed-state
		// change redraws the whole panel.
		option_button.setCallback(new Callback() {
			public void unscheduleDrawable(Drawable who, Runnable what) {
				unscheduleSelf(what);
			}
			public void scheduleDrawable(Drawable who, Runnable what, long when) {
				scheduleSelf(what, when);
			}
			public void invalidateDrawable(Drawable who) {
				invalidateSelf();
			}
		});
		
		// Each tick moves slidingVal slideMax/14 away from the midpoint; from halfway, 7 ticks
		// reach an end and the clamp in setSlidingVal holds it there until 2100 ms pass.
		timer1 = new CountDownTimer(3000-900, SLIDE_TIME_INTERVAL){
			public void onTick(long millisUntilFinished) {
				double d = slideMax/2/(SLIDE_TIME/SLIDE_TIME_INTERVAL);
				if (slidingVal<slideMax/2){
					setSlidingVal(slidingVal-d);
				}else setSlidingVal(slidingVal+d);
				mSelf.invalidateSelf();
			}
			public void onFinish() {
			}
		};
		// slideMax/7 per tick toward slideMax when folding, else toward 0, so a full run takes 7
		// ticks, about 91 ms, and later ticks stay clamped.
		timer2 = new CountDownTimer(6000-900, SLIDE_TIME_INTERVAL){
			public synchronized void onTick(long millisUntilFinished) {
				double t = slideMax/(SLIDE_TIME/SLIDE_TIME_INTERVAL);
				if (isFold){
					setSlidingVal(slidingVal+t);
				}else setSlidingVal(slidingVal-t);
				mSelf.invalidateSelf();
			}
			public void onFinish() {
			}
		};
	}
	
	/**
	 * True right of the 45-degree line x - y = w - (w/2)(d - slidingVal)/d; at slidingVal 0 this
	 * is x - y > w/2, and the line shifts toward x - y = w as the panel folds.
	 */
	private boolean isValidArea(Vector2D touchPt){
		double w = getBounds().width();
		double d = SQRT_2*w/4;
		if (touchPt.x-touchPt.y-(w-w/2.0*(d-slidingVal)/d)>0) return true;
		else return false;
	}

	/**
	 * Only while fully open; checks only the track's vertical band, so any x counts.
	 */
	private boolean isSliderArea(Vector2D touchPt){
		if (slidingVal!=0) return false;
		int y1 = slider_background.getBounds().top;
		int y2 = slider_background.getBounds().bottom;
		if (touchPt.y>y1&&touchPt.y<y2) return true;
		else return false;
	}

	private boolean isButtonArea(Vector2D tmp){
		if (slidingVal!=0) return false;
		if (tmp.y>button_bounds.top&&tmp.y<button_bounds.bottom) return true;
		else return false;
	}
	
	/**
	 * Any point above the close icon's bottom edge counts.
	 */
	private boolean isBtCloseArea(Vector2D tmp){
		if (slidingVal!=0) return false;
		if (tmp.y<btClose.getBounds().bottom) return true;
		return false;
	}
	
	/**
	 * Signed length of the move from origin to point along direction, as a dot product with the
	 * normalized direction.
	 */
	private double getValidDis(Vector2D origin, Vector2D point, Vector2D direction){
		double t = 1f/direction.length();
		Vector2D  tmp = point.clone();
		Vector2D  tmpd = new Vector2D((float)(direction.x*t),(float)(direction.y*t));
		tmp.sub(origin);
		double re = tmp.x*tmpd.x+tmp.y*tmpd.y;
		return re;
	}

	/**
	 * Clamps to 0..slideMax and redraws; every change to slidingVal except reset goes through
	 * here.
	 */
	private void setSlidingVal(double val){
		slidingVal = val;
		if (slidingVal>slideMax) slidingVal = slideMax;
		if (slidingVal<0) slidingVal = 0;
		invalidateSelf();
	}

	/**
	 * Restarts timer2 even while it runs, so the latest call sets the direction.
	 */
	private void setFold(boolean isFold){
		this.isFold = isFold;
		timer2.cancel();
		timer2.start();
	}

	
	
	/**
	 * The pressed set adds state_pressed to focused and enabled; the button drawable picks its
	 * look from these states.
	 */
	private void setPressed(boolean isPressed){
		System.out.println("state: "+isPressed);
		final int[] state_pressed = {android.R.attr.state_focused,android.R.attr.state_pressed, android.R.attr.state_enabled};
		final int[] enabledState = {android.R.attr.state_focused, android.R.attr.state_enabled};
		if (isPressed){
			option_button.setState(state_pressed);
		}else option_button.setState(enabledState);
		invalidateSelf();
	}

	/**
	 * Does nothing without an activity; picking an item switches curOption and moves the knob to
	 * that option's stored value.
	 */
	private void alertMode(Activity activity){
		if (activity==null) return;
		final String[] options = new String[NUM_OPTION];
		for (int i = 0; i<optionName.length; i++){
			options[i] = optionName[i];
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.option_log));
		builder.setItems(options, new DialogInterface.OnClickListener() {   
			public synchronized void onClick(DialogInterface dialog, int which) {
				curOption = which;
				slider_x = val2dis(optionVal[curOption]);
				mSelf.invalidateSelf();
			}
		});
		
		// The dialog is built here but shown on the UI thread.
		activity.runOnUiThread(new Runnable() {public void run() { builder.create().show();}});	
	}	
	
	/**
	 * Value 0 gives w - 0.87*L and 1 gives w - 0.13*L, where L = sqrt(2)*(w/2).
	 */
	private double val2dis(double val){
		Rect bounds = getBounds();
		int w = bounds.width();
		double slider_len = SQRT_2*(w/2);
		double ret = w-SLIDER_PARAM*slider_len-(1-val)*((1-2*SLIDER_PARAM)*slider_len);
		return ret;
	}
	
	/**
	 * Inverse of val2dis; positions beyond the track give values outside 0..1, which the slider
	 * drag clamps.
	 */
	private double dis2val(double slider_x){
		Rect bounds = getBounds();
		int w = bounds.width();
		double slider_len = SQRT_2*(w/2);
		double ret = 1.0+(slider_x-w+SLIDER_PARAM*slider_len)/((1-2*SLIDER_PARAM)*slider_len);
		return ret;
	}
}
