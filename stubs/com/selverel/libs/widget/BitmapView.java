/*
 * Stand-in for the maker's library class com.selverel.libs.widget.BitmapView, which no registry
 * serves: a small working replacement written from its callers. A view that shows one drawable
 * fitted and centred, panned with one finger and zoomed and moved with two.
 */
package com.selverel.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BitmapView extends View
    {
    private Drawable mDrawable;
    private final Matrix mMatrix = new Matrix();
    private float mLastX, mLastY, mLastDist;

    public BitmapView( Context context )
        {
        super(context);
        }

    public BitmapView( Context context, AttributeSet attrs )
        {
        super(context, attrs);
        }

    public void setDrawable( Drawable d )
        {
        if( mDrawable != null )
            mDrawable.setCallback(null);
        mDrawable = d;
        if( d != null )
            d.setCallback(this);
        fit();
        invalidate();
        }

    public Drawable getDrawable()
        {
        return mDrawable;
        }

    /** Called after every change of the matrix that maps the drawable into the view. */
    public void onMatrixChanged( Matrix matrix )
        {
        }

    @Override
    protected boolean verifyDrawable( Drawable who )
        {
        return who == mDrawable || super.verifyDrawable(who);
        }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
        {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
        }

    @Override
    protected void onDraw( Canvas canvas )
        {
        if( mDrawable == null )
            return;
        int save = canvas.save();
        canvas.concat(mMatrix);
        mDrawable.draw(canvas);
        canvas.restoreToCount(save);
        }

    /** One finger pans; two fingers zoom about their midpoint and move with it. */
    @Override
    public boolean onTouchEvent( MotionEvent event )
        {
        int n = event.getPointerCount();
        float x = event.getX(0), y = event.getY(0), dist = 0;
        if( n >= 2 )
            {
            x = (event.getX(0) + event.getX(1)) / 2;
            y = (event.getY(0) + event.getY(1)) / 2;
            dist = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            }
        switch( event.getActionMasked() )
            {
            case MotionEvent.ACTION_MOVE:
                if( n >= 2 && mLastDist > 0 && dist > 0 )
                    mMatrix.postScale(dist / mLastDist, dist / mLastDist, mLastX, mLastY);
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                onMatrixChanged(mMatrix);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the pan anchor.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(stay);
                y = event.getY(stay);
                dist = 0;
                break;
            default:
                break;
            }
        mLastX = x;
        mLastY = y;
        mLastDist = dist;
        return true;
        }

    private void fit()
        {
        mMatrix.reset();
        if( mDrawable != null && getWidth() > 0 && getHeight() > 0 )
            {
            int dw = mDrawable.getIntrinsicWidth(), dh = mDrawable.getIntrinsicHeight();
            if( dw > 0 && dh > 0 )
                {
                float scale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
                }
            }
        onMatrixChanged(mMatrix);
        }
    }
