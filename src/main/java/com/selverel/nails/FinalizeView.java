/*
 * Shows one polish item at a time over a translucent black background: a picture loaded from the
 * app assets at the top left and the item's name beside it. setIndex builds the list of item
 * indices and shows the first entry. next and prev step through the list and wrap at both ends.
 * showItem looks up each index's name and asset file in the NailPolishAdapter.mSelf arrays,
 * replaces the current bitmap and asks for a redraw. After clear the paints and list are null, so
 * the view must not be drawn or given items again.
 */
package com.selverel.nails;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.selverel.nails.utils.AutoResizeTextView;
import com.selverel.nails.utils.NailPolishAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FinalizeView extends AutoResizeTextView{
	
	private static final String TAG = "FinalizeView";
	
	public void clear() {
		if(curBmp != null){
			curBmp.recycle();
			curBmp = null;
		}
		if(curImg != null) {
			curImg = null;
		}
		mBmpPaint = null;
		mTextPaint = null;
		usedItem = null;
	}

	public FinalizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		
		ctx = context;
		
		init();
	}
	/**
	 * The values are indices into the adapter's names and files arrays. Draw entries come first,
	 * then fill entries, and duplicates are kept. Either list may be null. If both are empty
	 * nothing is shown, because reset already dropped the previous image.
	 */
	public void setIndex(ArrayList<Integer> usedItemFill,ArrayList<Integer> usedItemDraw) {
		reset();
		if(usedItemDraw != null){
			for(int i=0;i<usedItemDraw.size();i++){
				usedItem.add(usedItemDraw.get(i));
			}
		}
		if(usedItemFill != null){
			for(int i=0;i<usedItemFill.size();i++){
				usedItem.add(usedItemFill.get(i));
			}
		}

		curIndex = 0;
		if(usedItem.isEmpty() != true) showItem(usedItem.get(curIndex));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.getHeight();
		int W = canvas.getWidth();
		if(curImg != null) {
			int h = curImg.getIntrinsicHeight();
			int w = curImg.getIntrinsicWidth();
			float resize_w = 0.3f;
			float x0 = W*resize_w;
			// The height follows the image's aspect ratio. For W=1000 and a 200x100 image, the
			// image is drawn at 300x150.
			float y0 = W*resize_w*h/w;
	        curImg.setBounds(0,0,(int)x0,(int)y0) ;
	        curImg.draw(canvas) ;
	        if(curStr != null) {
	        	float th = W/15.f;
		        mTextPaint.setTextSize(th);
		        float tw = mTextPaint.measureText(curStr);

		        // center the name in the space right of the image
		        x0 += (W-x0-tw)/2;
		        // This puts the baseline at (y0+th)/2, which centres text of height th in the band
		        // from 0 to y0. Continuing the example with th≈66.7 and tw=200, x0 becomes
		        // 300+(1000-300-200)/2=550 and y0≈108.
		        y0 -= (y0-th)/2*1;
		        canvas.drawText(curStr, (int)x0, (int)y0, mTextPaint);
	        }
		}
	}
	
	private void showItem(int itemIndex) {
		NailPolishAdapter npa = NailPolishAdapter.mSelf;
		curStr = npa.names[itemIndex];
		String filename = npa.files[itemIndex];
		
    	// The old bitmap is recycled before the new one is loaded. curImg is replaced a few lines
    	// below, so onDraw never draws the recycled bitmap.
    	if(curBmp != null) curBmp.recycle();
		
		curBmp = getPic(filename,false);
		
		curImg = new BitmapDrawable(ctx.getResources(), curBmp); 
		invalidate();
	}
	
	public void next() {		
		if(usedItem.isEmpty() != true) {
			curIndex++;
			// Stepping past the end wraps to the start: with 3 items, index 2 becomes 3 and then
			// 3-3=0.
			if(curIndex < usedItem.size() && curIndex >= 0 ){
				showItem(usedItem.get(curIndex));
			}
			else{
				curIndex -= usedItem.size();
				showItem(usedItem.get(curIndex));
			}
		}
	}
	public void prev(){
		if(usedItem.isEmpty() != true) {
			curIndex--;
			if(curIndex < usedItem.size() && curIndex >= 0 ){
				showItem(usedItem.get(curIndex));
			}
			else{
				// Stepping before the start wraps to the end: with 3 items, index 0 becomes -1 and
				// then -1+3=2.
				curIndex += usedItem.size();		
				showItem(usedItem.get(curIndex));
			}
		}
	}
	public void reset() {
		usedItem.clear();

		if(curBmp!=null) curBmp.recycle();
		curBmp = null;
		// curImg wraps curBmp, so it is dropped together with the recycled bitmap.
		curImg = null;
		curStr = null;
	}
	private Context ctx;
	private Drawable curImg;
	private String curStr;
	private int curIndex;
	private ArrayList<Integer> usedItem;
	private Bitmap curBmp;
	private Paint mBmpPaint;
	private Paint mTextPaint;
	private void init() {
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false);
		
		usedItem = new ArrayList<Integer>();

		mBmpPaint = new Paint();
		mBmpPaint.setFlags(Paint.DITHER_FLAG);
		mBmpPaint.setFilterBitmap(true);
		mBmpPaint.setAntiAlias(true);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);  
		mTextPaint.setDither(false);
	    mTextPaint.setColor(Color.WHITE);
	    // STROKE style draws the name as outlined white glyphs.
	    mTextPaint.setStyle(Paint.Style.STROKE );
	    mTextPaint.setStrokeJoin(Paint.Join.ROUND);    
	    mTextPaint.setStrokeCap(Paint.Cap.ROUND);   
	}
	/**
	 * inScaled=false decodes the asset at its stored pixel size, with no density scaling. An
	 * IOException is swallowed and null is returned. Passing resize=true forces a 48x48 copy.
	 */
	private Bitmap getPic(String name, boolean resize) {
		AssetManager am = ctx.getAssets();
		InputStream is;
		Bitmap bm = null;
		BitmapFactory.Options opt;
		try {
			is = am.open(name);
			opt = new BitmapFactory.Options();
			opt.inScaled = false;
			bm = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		} catch (IOException e) {
		}
		if(bm!=null && resize)
			bm = Bitmap.createScaledBitmap(bm, 48, 48, true);
		return bm;
	}
}
