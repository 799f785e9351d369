/*
 * Sizes three stacked buttons to fit the height that remains after the bottom menu, whenever this
 * layout changes size. The context must be the MainActivity, whose buttons and adapter receive the
 * heights. The layout must contain button2 and button9.
 */
package com.selverel.nails;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	private static String TAG = "MyRelativeLayout";
	private MainActivity activity;
	private static int modelH;
	private static int cameraH;
	private static int albumH;

	private Context ctx;
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		activity = (MainActivity) ctx;
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false); 
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        final Button b0 = (Button) findViewById(R.id.button2);
        final Button b1 = (Button) findViewById(R.id.button9);
        float p1 = 0.5371248f;
		float p2 = 0.7819905f;
		int rh = h;
		int rw = w;
		// Example: rh=500 is less than 633, so w0=122*500/633=96 and h0=500.
		rh -=( rw*BottomMenu.rax+40);
		int h0 = 633;
		int w0 = 122;
		if(h0 > rh){
	    	w0 = w0*rh/h0;
	    	h0 =  rh;
			b0.setWidth(w0);
			b0.setHeight(h0);
			b1.setWidth(w0);

		}else
			b0.setHeight(h0);
		
		// p1 and p2 mark where the column is split. With h0=500 the three heights are 268, 122 and
		// 109.
		modelH = (int)(h0*p1);
		cameraH = (int) (h0*(p2-p1));
		albumH = (int) (h0*(1-p2));
		
		activity.btPhoto.setH(cameraH);
		activity.btAlbum.setH(albumH);
		activity.gaAdapter.setH(modelH);
	}
}
