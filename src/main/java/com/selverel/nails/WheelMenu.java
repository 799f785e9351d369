/*
 * Hosts a WheelDrawable in a View. The view sizes the wheel to itself, draws it, forwards touches
 * to it and relays its selection to an optional WheelMenu.OnClickListener. The drawable's redraw
 * loop runs through a callback that maps scheduling onto the view's message queue and invalidation
 * onto invalidate(). The remaining public methods pass straight through to the wheel.
 */
package com.selverel.nails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selverel.math.Vector2D;

public class WheelMenu extends View implements WheelDrawable.Delegate {  

    protected static final String TAG = "WheelMenu";
    
    public void clear()
    {
        if (bmpScreen != null) {
            bmpScreen.recycle();
            bmpScreen = null;
        }
        System.gc();    
    }
    
    WheelDrawable wheel;
    
    Drawable.Callback drawableCallback;
    
    Vector2D touchPoint;
    
    public WheelMenu(Context context) {
        super(context);
        touchPoint = new Vector2D();
        init();
    }
    
    public WheelMenu(Context context, AttributeSet attrs) {   
        super(context, attrs);   
        touchPoint = new Vector2D();
        init();
    }   
       
    public WheelMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchPoint = new Vector2D();
        init();
    }
    
    public void init() {
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        // The wheel gets this view's context, which WheelDrawable casts to MainActivity, so the
        // view must live in that activity.
        wheel = new WheelDrawable(getContext());
        wheel.delegate = this;
              
        setClickable(true);
        setBackgroundColor(0);        
        setBackgroundDrawable(null);
        drawableCallback = new Drawable.Callback() {
            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                removeCallbacks(what);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                // The when argument goes to postDelayed as a delay, which matches the 17 ms that
                // scheduleDraw hands to scheduleSelf.
                postDelayed(what, when);
            }

            @Override
            public void invalidateDrawable(Drawable who) {
                invalidate();
            }
        };
        wheel.setCallback(drawableCallback);        
    }
    
    public interface OnClickListener {
        public void onClick(WheelMenu v, int index);
    }
    WheelMenu.OnClickListener mOnClickListener;    
    public void setOnClickListener(WheelMenu.OnClickListener listner) {
        mOnClickListener = listner;
    }
    int selectedIndex;
    
    public int getClickedIndex() {
        return selectedIndex;
    }
    private Bitmap bmpScreen;
    
    @Override
    public void onDraw(Canvas canvas) {
        wheel.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wheel derives its radius and centre from these bounds on every draw.
        wheel.setBounds(0, 0, w, h);
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchPoint.set(event.getX(), event.getY());
        boolean result = false;
        // False when a new touch starts outside the wheel's band, so the view does not consume it.
        if (wheel.onTouchEvent(event)) { 
            result = true;
            wheel.invalidateSelf();
        } 
        return result;
    }
    
    @Override
    public void selected(WheelDrawable wheel, int index) {
        // Stored before the listener runs, so getClickedIndex already returns the new index inside
        // onClick.
        selectedIndex = index;
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this, selectedIndex);
        }
    }

    public void change(){
        wheel.change();
    }
    public void change(boolean isNails){
        wheel.change(isNails);
    }
    public void addNewNail(Bitmap bmp) {            
        wheel.addNailPattern(bmp, true);
    }
    
    public void initSpin(){
        wheel.initSpin();
    }
    
    public void removeCustomNails() {
        wheel.removeAllCustomNails();
    }
    public int getNumCustomNails() {
        return wheel.getNumCustomNails();
    }
}
