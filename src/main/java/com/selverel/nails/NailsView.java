/*
 * Extends BitmapView into a touch surface that routes each gesture by MainActivity.curState. In
 * S_MODEL it either feeds single-finger strokes to the view's nailsDrawable or drags overlay
 * AccDrawable items. In S_ADJUST it feeds strokes or falls back to BitmapView's own handling. In
 * S_SETBOUNDS it runs a three-step setup advanced by toNext: it collects five tapped points, turns
 * them into five resizable nail-shape drawables, then converts their bounds into normalized
 * outline points for parent.nd. Touches are mapped into image space through the inverse of the
 * matrix that onMatrixChanged keeps current, and onDraw follows the same state split.
 */
package com.selverel.nails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selverel.libs.widget.BitmapView;
import com.selverel.math.Vector2D;
import com.selverel.nails.utils.AccDrawable;
import com.selverel.utils.Timer;

import java.util.ArrayList;

/**
 * A BitmapView whose touch handling depends on MainActivity.curState and, in
 * MainActivity.S_SETBOUNDS, on curSetStep. Size-bar callbacks are forwarded to parent.nd.
 */
public class NailsView extends BitmapView implements SizebarListener
{
	private static String TAG = "NailsView";
	
	
    private static final int S_SETPOINTS = 0;
    private static final int S_SETSIZE = 1;
    private static final int S_SETBOUNDS = 2;
    /**
     * Static, so the setup step is shared by every NailsView instance; clearSetPoints puts it back
     * to S_SETPOINTS.
     */
    private static int curSetStep = S_SETPOINTS;//0-set point, 1-adjust size, 2-adjust bounds
    
    private static final int VIEW_UPDATE_MS = 100;
    private Bitmap mNailShape, AccCloseBt;
    private Paint mPaint;
    /**
     * List order is draw order; getTouchItem moves a touched item to the end so it draws on top
     * and is hit-tested first.
     */
    private ArrayList<AccDrawable>items=new ArrayList<AccDrawable>();
    /**
     * Filled by toNext with one nail-shape drawable per tapped point, then read by getSetPoints.
     */
    private ArrayList<AccDrawable>nailBounds = new ArrayList<AccDrawable>();

    /**
     * Taps stored in image coordinates during S_SETPOINTS; at most five are added, and later taps
     * move the nearest one instead.
     */
    private ArrayList<Vector2D> points=new ArrayList<Vector2D>();
    public static Vector2D[][] newPts;
	public boolean isNails = true;

    /**
     * The item being dragged: set by the first touch that hits one and cleared on ACTION_UP or
     * ACTION_POINTER_UP, so the rest of the gesture reaches it without another hit test.
     */
    private AccDrawable target = null;
    private SizeBarDrawable sizeBar;
    private boolean isShowSizeBar = false;
    private Context ctx;
    private java.util.Timer timer;
    
    private Timer timer2 = new Timer();
    private MainActivity parent;
    
    /**
     * Kept equal to the inverse of matrix by onMatrixChanged; onDraw concatenates it after drawing
     * in image space to return the canvas to view pixels.
     */
    Matrix inverseMatrix = new Matrix(); 
	Matrix matrix = new Matrix();
	int numtouch =0;
    
    public NailsView(Context context)
    {
        super(context);
        // The context must be a MainActivity or this cast throws; parent supplies nd, textview and
        // the state that touch handling reads.
        parent = (MainActivity) context;
        ctx = context;
        initModelView();
    }
	
	
	public NailsView(Context context, AttributeSet attrs)  
	{
		super(context, attrs);
		parent = (MainActivity) context;
		ctx = context;
		initModelView();
	}
	
	/**
	 * Releases the item and nail drawables, bitmaps, paint, points and timer; timer and points are
	 * null afterwards, so this is a final teardown that cannot run twice.
	 */
	public void clear()
	{
		for (int i=0;i<items.size();++i)
		{
			items.get(i).clear();
		}
		items.clear();
		
		for (int i=0;i<nailBounds.size();++i)
		{
			nailBounds.get(i).clear();
		}		
		nailBounds.clear();
		points=null;
		
		sizeBar.clear();
		
		if (AccCloseBt!=null)
		{
			AccCloseBt = null;
		}
		if (mNailShape!=null)
		{
			mNailShape = null;
		}
		mPaint = null;
		target = null;
		
		timer.cancel();
		timer = null;
		
		System.gc();
	}
	
	/**
	 * Caches the image matrix and its inverse, which getPointerCoords and onDraw use to move
	 * between view and image coordinates.
	 */
	@Override
    public void onMatrixChanged(Matrix mat) {
		super.onMatrixChanged(mat);
		matrix.set(mat);
		mat.invert(inverseMatrix);
    }
	
    @Override
    public void onDraw(Canvas canvas) { 
    	
    	// MainActivity.S_SETBOUNDS sets isCompare, which the other branch checks before drawing items.
    	if(MainActivity.curState == MainActivity.S_SETBOUNDS)
    	{
    		parent.nd.isCompare = true;
	    	super.onDraw(canvas);     
	    	canvas.concat(matrix);
	    	
	    	// Drawn in image space: red dots for tapped points, then the nail drawables, and in
	    	// the last step only the adjust flag on parent.nd is set.
	    	switch(curSetStep)
	    	{
	    	case S_SETPOINTS:
    			for (int i=0;i<points.size();++i)
        		{
        			// Radius 8 is in image units, since the image matrix is applied, so the dots
        			// scale with zoom.
        			canvas.drawCircle(points.get(i).x, points.get(i).y, 8, mPaint);
        		}
    			break;
	    	case S_SETSIZE:
            	for (int i=0;i<nailBounds.size();++i)
                {
                    nailBounds.get(i).draw(canvas);
                }
            	break;
	    	case S_SETBOUNDS:
	    		parent.nd.setadjust(true);
	    		break;
	    	}
	    	canvas.concat(inverseMatrix);
    	}
    	else
    	{
    		super.onDraw(canvas);     
	    	canvas.concat(matrix);
	    	
	    	// Items are hidden in S_ADJUST and while nd is comparing; if nd is null nothing is
	    	// drawn here.
	    	if(MainActivity.curState != MainActivity.S_ADJUST 
		    		&& (parent.nd != null && !parent.nd.isCompare))
	    	{
	    		for (int i=0;i<items.size();++i)
	            {
	                items.get(i).draw(canvas);
	            }
	    	}
	    	canvas.concat(inverseMatrix);
	    	// Drawn after the inverse concat so the bar sits in view pixels, matching
	    	// getTouchType, which reads raw event coordinates.
	    	if (isShowSizeBar)
	    	{
	    		sizeBar.draw(canvas);
	    	}
    	}
        
    }

    /**
     * Returns true when handled here; only when isPass is set does the event reach the superclass
     * and its result become the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	++numtouch;    	
    	
    	boolean isPass = false;

    	switch(MainActivity.curState)
    	{
    	case MainActivity.S_MODEL:
    		if(isNails)
	        {
				// The bar's return value is ignored, so the same event still reaches
				// passToDrawable below.
				if (isShowSizeBar)
				{
					sizeBar.onTouch(event);
				}
				// Only single-finger events in M_FREE or M_TOONE draw; other modes and multi-touch
				// go to the superclass.
				if (event.getPointerCount() == 1)
				{
					if(MainActivity.curMode == MainActivity.M_FREE)
						passToDrawable(event);
					else if(MainActivity.curMode == MainActivity.M_TOONE)
						passToDrawable(event);
					else
						isPass = true;
				}
				else
	            {
					isPass = true;
	            }
	        }
	        else
	        {
	        	
	        	// Lifting any finger ends the drag; breaking without isPass consumes the event.
	        	if (event.getActionMasked()==MotionEvent.ACTION_UP ||
	        			event.getActionMasked()==MotionEvent.ACTION_POINTER_UP) 
	        	{
	        		target=null;
	        		break;
	        	}
	        	
	        	if (target == null)
	        	{
	        		// A miss, or a close-button tap that removes an item, returns null and passes
	        		// the event on.
	        		target = getTouchItem(event, items);
	        		if (target != null)
	        		{
	        			target.onTouch(event, matrix);
	        			invalidate();
	        		}
	        		else
	        			isPass = true;
	        	}
	        	else
	        	{
        			target.onTouch(event, matrix);
        			invalidate();
        		}
	        	
	        }
    		break;
    	case MainActivity.S_ADJUST:
    		// Multi-touch calls the superclass directly here, yet the method still returns true
    		// because isPass stays false.
    		if (event.getPointerCount() == 1)
    			passToDrawable(event);
    		else
    			super.onTouchEvent(event);
    		break;
    	case MainActivity.S_SETBOUNDS:
    		switch(curSetStep)
	    	{
	    	case S_SETPOINTS:
            	if (event.getPointerCount()!=1)
            	{
            		isPass = true;
            		break;
            	}
	            // Only ACTION_DOWN counts, so each tap adds one point; once five exist, taps
	            // relocate the nearest via movePts.
	            if (event.getAction()==MotionEvent.ACTION_DOWN)
	            {
                	if (points.size()<5)
                	{
                		float x = event.getX();
        	            float y = event.getY();
        	            // Storing image coordinates keeps the dots on the same spot of the photo
        	            // under later zoom or pan.
        	            float[] coords = getPointerCoords(matrix, x, y);
        	            points.add(new Vector2D(coords[0],coords[1]));
        	            invalidate();
                	}
                	else
                	{
                		movePts(event);
                	}
	            }
	            break;
	    	case S_SETSIZE:
	    		// No nails are built before toNext leaves S_SETPOINTS, so events are consumed and
	    		// ignored.
	    		if (nailBounds.size()==0)
                	break;
	        	// Unlike S_MODEL, a finger lift here also passes the event to the superclass.
	        	if (event.getActionMasked()==MotionEvent.ACTION_UP ||
	        			event.getActionMasked()==MotionEvent.ACTION_POINTER_UP) 
	        	{
	        		target=null;
	        		isPass = true;
	        	}
	        	else if (target == null)
	        	{
	        		target = getTouchItem(event, nailBounds);
	        		if (target != null)
	        		{
	        			target.onTouch(event, matrix);
	        			invalidate();
	        		}
	        		else
	        			isPass = true;
	        	}
	        	else
	        	{
        			target.onTouch(event, matrix);
        			invalidate();
        		}
	        	break;
	    	case S_SETBOUNDS:
            	if (event.getPointerCount()!=1)
            	{
            		isPass = true;
            		break;
            	}
            	// In the last step drags go to the nailsDrawable, which received the outline
            	// points from toNext.
            	passToDrawable(event);            	
	            invalidate();
	            break;
	    	}
            break;
    	default:
    		isPass = true;
    		break;
    	}    	
        
        return isPass? super.onTouchEvent(event) : true;
    }
    /**
     * Moves the marked point nearest to the tap onto it.
     */
    private void movePts(MotionEvent event)
    {
        // Picks the point with the smallest dis2 to the tap; on a tie the earlier point wins.
        // points must be non-empty, which holds since this runs only once five exist.
        float[] coords = getPointerCoords(matrix, event.getX(), event.getY());
        Vector2D tap = new Vector2D(coords[0], coords[1]);
        Vector2D nearest = points.get(0);
        for (int i=1;i<points.size();++i)
        {
            if (points.get(i).dis2(tap) < nearest.dis2(tap))
                nearest = points.get(i);
        }
        // nearest is the object held in points, so set moves it in place.
        nearest.set(tap);
        invalidate();
    }
    
    /**
     * AccDrawable.isEdit is static and always the opposite of isNails. The size bar hides when
     * leaving nails mode and shows when entering it in M_FREE.
     */
    public void changeMode(boolean isNails)
    {
    	this.isNails = isNails;
    	AccDrawable.isEdit = !isNails;
    	// In modes other than M_FREE, entering nails mode leaves the size bar as it was.
    	if (!isNails && isShowSizeBar)
		{
			isShowSizeBar = false;			
		}
		else if (isNails && MainActivity.curMode == MainActivity.M_FREE)
		{
			isShowSizeBar = true;			
		}
    	this.invalidate();
    }
    
    /**
     * The new item is centred on the image's intrinsic size with integer halves, e.g. 801x600
     * gives (400,300); AccCloseBt gives it a close button.
     */
    public void addChildView(Bitmap bmp)
    {
        int h = this.getDrawable().getIntrinsicHeight();
        int w = this.getDrawable().getIntrinsicWidth();
        AccDrawable acc = new AccDrawable(this.getContext(), bmp, AccCloseBt, new Vector2D(w/2, h/2));
        items.add(acc);
    }
    
    /**
     * Every type is forwarded to parent.nd.clear; only type 1 also drops the overlay items.
     */
    public void clear(int type)
    {
    	parent.nd.clear(type);
    	if(type == 1)
    		items.clear();
    	
    	invalidate();
    }
    
    public void setMode(int i)
    {
    	if(parent.nd!=null)
    		parent.nd.setMode(i);
    	
    	if(i == MainActivity.M_FREE)
	    	isShowSizeBar = true;
    	else
    		isShowSizeBar = false;
    	
    	invalidate();
    }
	/**
	 * Wipes parent.nd.bmptmp to transparent, draws the base drawable and items into it in image
	 * coordinates, and returns that same bitmap object; returns null if nd or its buffer is
	 * missing or drawing runs out of memory.
	 */
	public Bitmap getImg()
	{
		Bitmap bmptmp = null; 
		try
		{
		if(parent.nd != null && parent.nd.bmptmp != null)
		{
			parent.nd.bmptmp.eraseColor(Color.argb(0, 0, 0, 0));
	        Canvas mCanvas = new Canvas(parent.nd.bmptmp);
	        this.getDrawable().draw(mCanvas);
            for (int i=0;i<items.size();++i)
            {
                items.get(i).draw(mCanvas);
            }
            bmptmp = parent.nd.bmptmp;
		}
		}catch(OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		return bmptmp;
	}
    /**
     * Resetting the bar also clears its layout flag, so its bounds are recomputed on the next
     * draw.
     */
    public void reset()
    {
    	isShowSizeBar = false;
    	items.clear();
    	sizeBar.reset();
    }
	
	
	/**
	 * Inverts curMatrix and maps (x,y) through it: if curMatrix scales by 2 then shifts by 100,
	 * view (300,50) maps to (100,-25). If curMatrix is not invertible, invert leaves the new
	 * identity matrix, so coords come back unchanged.
	 */
	final float[] getPointerCoords(Matrix curMatrix, float x, float y)
    {
        float[] coords =new float[] {x, y};
         
			Matrix matrix = new Matrix();
            curMatrix.invert(matrix);             
            matrix.mapPoints(coords);
        return coords;
    }
	
    
    /**
     * Loads the close-button and nail-shape bitmaps, builds the size bar with this view as its
     * listener, and makes a red fill paint for the setup dots.
     */
    private void initModelView()
    {
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);

        timer = new java.util.Timer();

        AccCloseBt=((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.itemclose)).getBitmap();
        
        sizeBar = new SizeBarDrawable(getContext(), this);

        
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(false);
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        
        mNailShape = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.nailshape);
        
    }
    
    /**
     * Every caller first checks for exactly one pointer, so the unmasked getAction compare sees
     * plain DOWN, MOVE and UP codes.
     */
    private void passToDrawable(MotionEvent event)
    {
    	float x = event.getX();
        float y = event.getY();
        float[] coords = getPointerCoords(matrix, x, y);
        if (event.getAction()==MotionEvent.ACTION_DOWN)
        {
        	((nailsDrawable)getDrawable()).fingerDown(coords[0],coords[1]);
        }
        else if (event.getAction()==MotionEvent.ACTION_MOVE)
        {  
        	timer2.start();
        	
        	nailsDrawable nd = ((nailsDrawable)getDrawable());
        	// Batched historical samples are replayed oldest first before the current point, so
        	// fast strokes keep their intermediate positions.
        	if (event.getHistorySize()>0)
        	{
        		for (int i=0;i<event.getHistorySize();++i)
        		{
        			x = event.getHistoricalX(i);
        			y = event.getHistoricalY(i);
        			float[] coords2 = getPointerCoords(matrix, x, y);
        			nd.fingerMove(coords2[0],coords2[1]);
        		}
        	}
        	((nailsDrawable)getDrawable()).fingerMove(coords[0],coords[1]);
        }
        else if (event.getAction()==MotionEvent.ACTION_UP)
        {
        	((nailsDrawable)getDrawable()).fingerUp(coords[0],coords[1]);
        }
    }
    
    /**
     * Scans from the end, i.e. topmost first, mapping image coordinates into each item's local
     * space through the inverse of its matrix. A one-finger hit on a close button removes the item
     * and returns null; a hit inside bounds moves the item to the end and returns it. It writes
     * the field target while scanning, which callers overwrite with the result.
     */
    private AccDrawable getTouchItem(MotionEvent event, ArrayList<AccDrawable> list)
    {
    	float x = event.getX();
        float y = event.getY();
    	
    	float[] coords;
    	AccDrawable drawable = null;
    	coords = getPointerCoords(matrix, x, y);
    	for (int i = list.size()-1; i>=0; i--)
        {
        	target = list.get(i);
        	float[] coordstmp = getPointerCoords(target.matrix, coords[0], coords[1]);
	        if (target.closeBtBounds!=null && event.getPointerCount() == 1 && target.closeBtBounds.contains((int)coordstmp[0], (int)coordstmp[1]))
	        {
	        	list.remove(i);
	            invalidate();
	            drawable = null;
	            break;
	        }
	        if (target.bounds.contains((int)coordstmp[0], (int)coordstmp[1]))
	        {
	            // Appending before removing keeps index i valid: [A,B,C] with A hit becomes
	            // [A,B,C,A], then [B,C,A].
	            list.add(list.size(), target);
	            list.remove(i);
	            drawable = target;
	            break;
	        }
        }
    	return drawable;
    }
    
    /**
     * Returns null with fewer than five items. For each of the first five it takes five bound
     * points, maps them through the item's matrix into image space, and divides by the intrinsic
     * size to normalize. With bounds (0,0,100,150): (0,20), (100,20), (100,150), (50,150),
     * (0,150), since the upper pair sits 20% of the width below the top.
     */
    private Vector2D[][] getSetPoints(ArrayList<AccDrawable> items)
    {
        Vector2D[][] ret = null;
        
        if (items.size()<5) return ret;
        
        int H = getDrawable().getIntrinsicHeight();
        int W = getDrawable().getIntrinsicWidth();
        ret = new Vector2D[5][5];
        for (int i = 0; i<5; i++)
        {
        	
            AccDrawable cur = items.get(i);
            Rect b = cur.bounds;
            float w = b.width();
            float f = b.height();
            float[] pt = new float[10];
            float curve_size = 0.2f;
            pt[0] = b.left;
            pt[1] = b.top+w*curve_size;
            pt[2] = b.right;
            pt[3] = pt[1];
            pt[4] = b.right;
            pt[5] = b.bottom;
            pt[6] = b.left+b.width()/2;
            pt[7] = b.bottom;
            pt[8] = b.left;
            pt[9] = b.bottom;
            cur.matrix.mapPoints(pt);
            for (int j = 0; j<10; j+=2)
            {
            	ret[i][j/2] = new Vector2D(pt[j]/W, pt[j+1]/H);
            }
        }
        return ret;
    }
	/**
	 * Small, medium and large map to brush sizes 4, 8 and 16; any other value changes nothing.
	 */
	@Override
	public void setSize(int size) {
		switch(size)
		{
		case T_SIZE_SMALL:
			parent.nd.setBrushSize(4);
			break;
		case T_SIZE_MEDIUM:
			parent.nd.setBrushSize(8);
			break;
		case T_SIZE_LARGE:
			parent.nd.setBrushSize(16);
			break;
		}
		invalidate();
	}

	@Override
	public void setEraser(boolean state) {
		parent.nd.setEraser(state);
		invalidate();
	}
	
	public void setBounds()
	{
		
	}
	
	public void rotateImg()
	{
		
	}
	
	/**
	 * Returns true only when the last step completes. Nails are one eighth of modelW wide, with
	 * height keeping the nail shape's aspect in integer math: modelW 800 and a 60x90 shape give
	 * 100x150. Fewer than five points keeps the first step.
	 */
	public boolean toNext()
	{
		boolean ret = false;
		switch (curSetStep)
		{
		case S_SETPOINTS:
            int W = parent.nd.modelW;
            int w = W/8;
            int h = mNailShape.getHeight()*w/mNailShape.getWidth();
            if (points.size()>=5)
            {            	
            	for (int i = 0; i<5; i++)
            	{
            		Vector2D curPt = points.get(i);
            		AccDrawable curAcc = new AccDrawable(getContext(), mNailShape, null, curPt);
            		curAcc.setBounds(w, h);
            		nailBounds.add(curAcc);
            	}
            	parent.textview.setText("Adjust each nail so that they match those in the photo. Use 2 fingers on each nail to move, resize, or ratate it.");
            	curSetStep=S_SETSIZE;
            }
            else
            {
            	curSetStep=S_SETPOINTS;
            }
        	invalidate();
    		break;
		case S_SETSIZE:
			// nailBounds holds five entries here, because S_SETSIZE is set only right after five
			// nails are added.
			Vector2D[][] pts0 = getSetPoints(nailBounds);
			parent.nd.setPoints(pts0);
			
			curSetStep=S_SETBOUNDS;
            parent.textview.setText("Please adjust the shape of each nail by dragging the points. Use two fingers to zoom/move.");

			invalidate();
			break;
		// Clears the setup data and returns to the first step before reporting completion.
		case S_SETBOUNDS:
			clearSetPoints();
			invalidate();
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * The null checks matter because clear() sets points to null.
	 */
	public void clearSetPoints()
	{
		if (nailBounds!=null)
			nailBounds.clear();
		if (points!=null)
			points.clear();
		curSetStep=S_SETPOINTS;
	}

}
