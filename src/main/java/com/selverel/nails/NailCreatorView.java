/*
 * A custom view that hosts a NailCreatorDrawable and a size bar. Single-finger touches go to the
 * drawable only while the activity is in the create state and the size bar does not take them. The
 * drawable is rebuilt from the stored W and H on every size change, and onDraw builds it again if
 * that failed; out-of-memory errors are reported to the activity. Button handlers and the
 * colour-picker and size-bar callbacks forward to the drawable and then invalidate.
 */
package com.selverel.nails;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selverel.nails.utils.ColorPickerDialog;

import java.util.Timer;

public class NailCreatorView extends View implements ColorPickerDialog.OnColorChangedListener, SizebarListener {

	/**
	 * Limit that btSave checks against parent.wm's count of custom nails.
	 */
	private static final int MAX_CUSTOM_NAIL = 5;
	private static String TAG = "NailCreatorView";
	private static final int VIEW_UPDATE_MS = 100;
	private NailCreatorDrawable nailCreator;
	
	private ColorPickerDialog colorDialog;

	private SizeBarDrawable sizeBar;
	private MainActivity parent;

	/**
	 * Must run at most once, since a second call dereferences the timer it sets to null.
	 */
	public void clear()
	{
		if(sizeBar != null)
			sizeBar.clear();
		timer.cancel();
		handler = null;
		timer = null;
		System.gc();
	}
	
	/**
	 * init_nailcreator runs before parent is set; the context must be a MainActivity.
	 */
	public NailCreatorView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init_nailcreator(context);
		parent = (MainActivity)context;
	}

	@Override
	public void onDraw(Canvas canvas) {
	    if (nailCreator != null)
	    	nailCreator.draw(canvas);
	    else
	    {
	    	// Builds the drawable that onSizeChanged could not. If this fails too, only the size
	    	// bar is drawn this frame, and the next onDraw tries again.
	    	try {	    	
	            if (nailCreator != null)
	            	nailCreator.clr();
	            nailCreator = new NailCreatorDrawable(this);
	    	} catch (OutOfMemoryError e) {
	    		parent.outOfMemory();
	    		System.gc();		
	    	}
	    	
	    }
	    if (sizeBar != null)
		    sizeBar.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touches are handled only in the nail creator state
		if (MainActivity.curState != MainActivity.S_CREATE) return false;
		float x,y;
		
		// Multi-touch events skip both the size bar and the drawing, but still go to View and
		// still cause a redraw.
		if(event.getPointerCount()==1)
		{
			if(sizeBar.onTouch(event))
				return true;

			x = event.getX();
			y = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				nailCreator.fingerDown(x, y);
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE){
				nailCreator.fingerMove(x, y);
			}
			else if (event.getAction() == MotionEvent.ACTION_UP){
				nailCreator.fingerUp(x, y);
			}
		}
	
	   super.onTouchEvent(event);
	   invalidate();
	   return true;
	}
	
	/**
	 * View size from onSizeChanged, read by NailCreatorDrawable.init.
	 */
	public int W, H;
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// W and H must be set before the drawable is built, because its init reads them. The old
		// drawable's bitmaps are recycled before the new ones are allocated; if that fails, the
		// field stays empty and onDraw tries again.
		W = w;
		H = h;
		super.onSizeChanged(w, h, oldw, oldh);
		try {	    	
            if (nailCreator != null)
            	nailCreator.clr();
            nailCreator = null;
            nailCreator = new NailCreatorDrawable(this);
		} catch (OutOfMemoryError e) {
    		parent.outOfMemory();
    		System.gc();		
		}
	}
	
	/**
	 * Opens the picker preset to the brush's current colour; colorChanged applies the choice.
	 */
	public void btBrushColor(){
		int curColor = nailCreator.brushColor;
		colorDialog.setColor(curColor, curColor);
		colorDialog.show();
	}
	
	public void btAddPicture(){
		
	}

	public void addPicture(Bitmap bmp){
		nailCreator.addPicture(bmp);
		invalidate();
	}
	
	public void btClear(){
		if (nailCreator != null){
			nailCreator.clear();
			invalidate();
		}
	}
	
	/**
	 * Drops the design in progress.
	 */
	public void btCancel(){
		btClear();
	}
	
	
	/**
	 * At or above MAX_CUSTOM_NAIL, only a message is shown and the design stays. Otherwise, the
	 * design is cleared after the attempt, even when the save ran out of memory.
	 */
	public void btSave(){
		if (parent.wm.getNumCustomNails() >= MAX_CUSTOM_NAIL) {	
			parent.showLog("Max " + MAX_CUSTOM_NAIL + " custom nails. Please delete some nails.");
			}
		else
		{
		try{
			Bitmap bmp = nailCreator.getSaveImg();
			parent.wm.addNewNail(bmp);
		}catch( OutOfMemoryError e )
		{
			parent.showLog("Out of Memory, can't create nails, please delete some nails.");
			System.gc();
		}
		btClear();
		}
	}
	/**
	 * Passes the value unchanged to setBrushSize, which acts only on SIZE_S, SIZE_M and SIZE_L.
	 */
	@Override
	public void setSize(int size){
		nailCreator.setBrushSize(size);
		invalidate();
	}
	
	@Override
	public void setEraser(boolean state){
		nailCreator.setEraser(state);
		invalidate();
	}

	private Handler handler;
	private Timer 	timer;
	
	@TargetApi(11)
	private void init_nailcreator(Context context){
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false);
		
		handler = new Handler();
		timer 	= new Timer();
        
		colorDialog = new ColorPickerDialog(getContext(), this, "CurColor");
		sizeBar = new SizeBarDrawable(getContext(), this);
	}
	
	/**
	 * The key is ignored; any picked colour goes to the drawable.
	 */
	@Override
	public void colorChanged(String key, int color) {
		nailCreator.setColor(color);
	}
}
