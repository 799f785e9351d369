/*
 * Draws a row of nail-polish or accessory items along the top arc of a large circle, and turns
 * touch gestures on that arc into spinning and item picks. Both item lists are built once in init.
 * items points at whichever list is active, and change swaps it. Each draw derives the circle from
 * the bounds, lets angleConvert spread the items evenly over a virtual full turn shifted by the
 * rotation value, and shows only the items whose mapped screen angle lies inside the visible arc.
 * onTouchEvent feeds finger angles into rotation, detects short, nearly still taps, and passes the
 * picked item to the activity and to delegate; scheduleDraw and run keep redrawing at about 60
 * frames per second while update() reports movement.
 */
package com.selverel.nails;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.selverel.math.Vector2D;
import com.selverel.nails.utils.NailPolishAdapter;
import com.selverel.utils.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class WheelDrawable extends Drawable implements Runnable{
    Context context;
    private MainActivity activity;
    private static final String TAG = "WheelDrawable";
    ArrayList<ItemDrawable> nailItems = new ArrayList<ItemDrawable>(); // NAIL
    ArrayList<ItemDrawable> accItems = new ArrayList<ItemDrawable>(); // ACCESSORIES
    /**
     * Refers to nailItems or accItems itself, not a copy, so draw and the touch code work on the
     * active list; clear sets it to null.
     */
    ArrayList<ItemDrawable> items ;
    private Drawable mask,overlay,close;
    
    /**
     * Fraction of an item's height used as the side of the square close icon, and fraction of the
     * angular step used for the close hit zone in isTouchClose.
     */
    private float CLOSE_SIZE = 0.25f;
    /**
     * Slide value in radians; touch angles reach it through add(), update() steps it during
     * scheduled redraws, and angleConvert maps its value to item positions.
     */
    ValueSlide rotation = new ValueSlide();
    
    // For shape & size of the wheel
    private double Radii;
    // startLength: Distance from center of the circle to the start of the touching area.
    
    double arcPaddingLeft = 0;
    double arcPaddingRight = 0;
    /**
     * draw overwrites this with Radii on every frame, so the touch band starts exactly at the arc.
     */
    double startLength = 0;
    
    // endLengh: End of the touching area.
    double endLength = 100;
    
    // Types of Selection Wheel
    public static final int TYPE_LEFT_CORNER  = 1;
    public static final int TYPE_RIGHT_CORNER = 2;
    public static final int TYPE_SEMICIRCLE   = 3;
    // @param type of the menu.
    //    1 : left corner
    //    2 : right corner
    //    3 : semi-circle
    public int type = TYPE_SEMICIRCLE;
    
    private int NUM_MODE = 20;
    
    /**
     * Set by run from rotation.update(); while it is true, draw queues the next frame, so the
     * wheel keeps moving with no touches.
     */
    private boolean isUpdate = false; 
    
    private double turnAngle = Math.PI;
    /**
     * Screen angle in radians of one item slot, recomputed in draw from item 0's height; every k =
     * 2π/(N·arcAngle) in this class divides by it.
     */
    private double arcAngle  = 0;
    
    private double menuWidth  = 0;
    private double menuHeight = 0;
    
    private static final int MAX_TOUCH_TIME = 300;
    
    /**
     * Last tapped item; draw pushes this item further out to mark the selection.
     */
    private int  curIndex   = 0;
    private long timeStart  = 0;
    private long timeEnd    = 0;
    private boolean isClick = false;
    /**
     * Limit for startPt.dis2(endPt); once it is exceeded, the gesture counts as a drag and the
     * press is dropped.
     */
    private static int THRESHOLD_CLICK = 100;
    private Vector2D startPt, endPt;
        
    /**
     * Circle centre in view coordinates, set only for the semicircle type in draw; onTouchEvent
     * measures from it to test the radial band.
     */
    private Vector2D center = new Vector2D(0,0);
    private boolean isAnimationStart = false;
    
    public interface Delegate {  
        void selected(WheelDrawable wheel, int index);  
    }  
    public Delegate delegate;
    
    /**
     * True while nailItems is active; it picks the item sizes in draw and the tap handling in
     * onTouchEvent.
     */
    private boolean isNails = true;
    /**
     * Raised for each nail entry added in init and for each custom nail, lowered when a custom
     * nail is removed.
     */
    public int num_pattern = 0;    
    /**
     * Initialize the Selection Wheel
     * @param context Activity
     */
    public WheelDrawable(Context context) {   
        this.context = context;
        activity = (MainActivity)context;
        // Sets the rotation range before any items exist.
        setType(TYPE_SEMICIRCLE);
        try {
            // An IOException from listing assets is only printed, so the lists keep whatever was
            // loaded before the failure.
            init();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Releases every item of both lists and the shared drawables; draw and onTouchEvent both need
     * items, so the wheel must not be drawn or touched after this.
     */
    public void clear()
    {
        int i;
        for (i = 0; i < nailItems.size(); i++)
            nailItems.get(i).clear();
        nailItems.clear();;
        for (i = 0; i < accItems.size(); i++)
            accItems.get(i).clear();
        accItems.clear();;
        items = null;
        
        mask = null;
        overlay = null;
        close = null;
        
        center.zero();
        
        startPt = null;
        endPt = null;
        
        rotation = new ValueSlide();

        System.gc();
    }
    
    
    Drawable.Callback bgCallback;
    /**
     * Builds a callback that forwards another drawable's scheduling and invalidation to this
     * wheel's own callback, and replaces any earlier one stored in bgCallback.
     */
    public Drawable.Callback getBackgroundCallback() {
        bgCallback = new Drawable.Callback() {

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                unscheduleSelf(what);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what,
                    long when) {
                scheduleSelf(what, when);
            }

            @Override
            public void invalidateDrawable(Drawable who) {
                invalidateSelf();
            }
        };
        return bgCallback;
    }
    
    /**
     * Updates slide limits, based on type.
     */
    public void updateLimits() {
        // Only the semicircle type gets a range, 0 to π; the other types leave rotation's range
        // unchanged.
        if (type == TYPE_SEMICIRCLE) {
            rotation.setValueRange(0, Math.PI);
        }
    }

    /**
     * Sets the menu type.
     * @param newType type of the menu.
     *    1 : left corner
     *    2 : right corner
     *    3 : semi-circle
     */
    public void setType(int newType) {

            type = newType;
        updateLimits();
    }
    
    @Override
    public void draw(Canvas canvas) {
        Paint tmppaint = new Paint();
        tmppaint.setStrokeWidth(4);
        tmppaint.setColor(Color.RED);
        tmppaint.setStyle(Paint.Style.STROKE);
        // The base transform is rebuilt from identity on every frame.
        tmpMatrix.reset();

        //Start Draw
        Rect bounds = getBounds();
        menuWidth  = bounds.width();
        menuHeight = BottomMenu.rax * menuWidth - BottomMenu.rax_ellipse*menuWidth; 
            
        // Radius of the circle through a chord of width w with sagitta h: R = (h² + (w/2)²)/(2h).
        // For w = 1000 and h = 100 this gives (10000 + 250000)/200 = 1300; menuHeight must be
        // positive.
        Radii      = (Math.pow(menuHeight, 2) + Math.pow((menuWidth/2), 2))/(2*menuHeight);
        startLength = Radii;
        
        // Item 0 sizes every slot: its width sets the outer edge of the touch band, and its height
        // times 0.9 (nails) or 1.1 (accessories), over R, becomes the slot angle. A height of 130
        // with R = 1300 gives nails arcAngle = 0.09 rad.
        if (isNails){
            items.get(0).updateBounds(bounds.width(),0.20f);
            endLength  = Radii + items.get(0).bounds.width();
            arcAngle   = (0.9 * items.get(0).bounds.height())/Radii;
        }else{
            items.get(0).updateBounds(bounds.width(),0.140f);        
            endLength  = Radii + items.get(0).bounds.width();
            arcAngle   = (1.1 * items.get(0).bounds.height())/Radii;
        }
            
        // Right corner moves the origin to the bottom-right corner; left corner keeps the bounds'
        // origin.
        if (type == TYPE_RIGHT_CORNER) 
            tmpMatrix.preTranslate(bounds.right, bounds.bottom);
        else if (type == TYPE_SEMICIRCLE){
            float x = (bounds.right + bounds.left)/2;
            // The centre sits at the horizontal middle, offset from the bottom edge by Radii −
            // rax·menuWidth, so only the cap of the circle falls inside the bounds.
            float y = (float) (bounds.bottom + (Radii - BottomMenu.rax*menuWidth));
            center.set(x, y);
            tmpMatrix.preTranslate(x, y);
        }
        // Half-angle of the visible arc, the half-chord over the radius: with 500/1300 it is
        // asin(0.385) ≈ 0.395 rad, so items show within 0.395 rad of −π/2, which is straight up on
        // screen.
        double angleRange = Math.asin(menuWidth / 2 /Radii);
        double startAngle = (- Math.PI/2 - angleRange);
        double endAngle   = (- Math.PI/2 + angleRange);
        double slideAngle = rotation.getValue();
        
        // The inverse is kept so the base transform can be undone after the loop, which leaves the
        // canvas as it was found.
        tmpMatrix.invert(tmpInverseMatrix);
        canvas.concat(tmpMatrix);
        
        // Positions are recomputed from list indices on every frame, so items added or removed
        // since the last frame take their slots without further work.
        angleConvert(slideAngle);
        int N = items.size();
        for (int i = 0; i < N; i++) {
            double angle = getItemAngle(i, angleRange) -  Math.PI/2;
            double degrees = 180 / Math.PI;
            subMatrix.reset();

            // The selected item sits 3% of the menu width further out, e.g. 30 px on a 1000 px
            // menu; the second argument centres the item across its slot.
            if (i == curIndex)
                items.get(i).setArcBounds((float)(Radii + menuWidth*0.03), (float)(-(arcAngle * Radii)/2));
            else
                items.get(i).setArcBounds((float)Radii, (float)(- (arcAngle * Radii)/2));            
            
            subMatrix.preRotate((float)(angle * degrees));  
            // Skips items outside the visible arc, including those getItemAngle parked at π, which
            // becomes π/2 here; subMatrix is reset on the next pass anyway.
            if (angle <= startAngle || angle >= endAngle){ // hide not draw
                continue;
            }
            // Each item's rotation is undone right after it is drawn, so the next item rotates
            // from the base transform and not on top of this one.
            subMatrix.invert(inverseMatrix);
            canvas.concat(subMatrix);
            items.get(i).draw(canvas);            
            
            // Custom nails also get the close icon in the same rotated frame, at the corner
            // getCloseBounds picks.
            if (items.get(i).isCustomNail){
                Rect b = getCloseBounds(items.get(i).bounds);
                close.setBounds(b);
                close.draw(canvas);
            }
            
            canvas.concat(inverseMatrix);
        }
        canvas.concat(tmpInverseMatrix);
        
        if (isUpdate)
            scheduleDraw();
    }

    boolean isDrawScheduled = false;
    /**
     * Queues run 17 ms ahead (1000/60 rounded). The flag stops repeat calls within one frame from
     * stacking posts until run clears it.
     */
    public void scheduleDraw() {
        if (!isDrawScheduled) {
            int dt = (int)Math.round(1000.0 / 60.0);
            unscheduleSelf(this);
            scheduleSelf(this, dt);
            isDrawScheduled = true;
        }
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
    
    /**
     * Angle of (x, y) in [0, 2π), built per quadrant from asin or acos of one coordinate over the
     * length; e.g. (−1, −1) gives π + acos(0.707) = 5π/4. Points on an axis, including the origin,
     * match no branch and return 0.
     */
    public double getAngle(double x, double y) {
        double angle = 0;
        double m = Math.sqrt(x*x + y*y);
        if (x > 0 && y > 0) {
            angle = Math.asin(y / m);
        } else if (x < 0 && y > 0) {
            angle = Math.PI/2 + Math.acos(y / m);
        } else if (x < 0 && y < 0) {
            angle = Math.PI + Math.acos(-x / m);
        } else if (x > 0 && y < 0) {
            angle = 2*Math.PI - Math.acos(x / m);
        }
        
        return angle;
    }
    
    public double getAngle(Vector2D point) {
        return getAngle(point.x, point.y);
    }
    
    @Override
    public void onBoundsChange(Rect r) {
    }

    @Override
    public void run() {
        // Clears the flag first so the draw requested here can queue the next frame; isUpdate then
        // comes from update() and decides whether that draw reschedules.
        isDrawScheduled = false;
        invalidateSelf();
        isUpdate = rotation.update();
    }
    
    Vector2D prevTouch = new Vector2D();
    Vector2D curTouch  = new Vector2D();
    Vector2D startTouch= new Vector2D();
    double curAngle  = 0;
    double prevAngle = 0;
    /**
     * True from a touch that began inside the radial band until its release; later moves are
     * tracked even when they leave the band.
     */
    boolean touching = false; 
        
    public void change() {
            // Switching is refused while the wheel still spins. A switch resets rotation to 0 and
            // tells the activity's nv view the new mode.
            if (rotation.curSpeed == 0){
                rotation.setValue(0);
                
                if (isNails){
                    items = accItems;
                    isNails = false;
                    activity.nv.changeMode(isNails);
                }else {
                    items = nailItems;
                    isNails = true;
                    activity.nv.changeMode(isNails);
                }
                
                invalidateSelf();
            }
    }
    
    /**
     * Sets the mode directly, so asking for the current mode only resets rotation; unlike
     * change(), it does not invalidate.
     */
    public void change(boolean isNails){
        if (rotation.curSpeed == 0){
            rotation.setValue(0);
            this.isNails = isNails;
            if ( isNails ){
                items = nailItems;
                activity.nv.changeMode(isNails);
            }else{
                items = accItems;
                activity.nv.changeMode(isNails);
                
            }
        }
    }
    
    public void initSpin(){

    }
    
    
    /**
     * Index of the item shown pressed, or −1; setPressed maintains it, and it is reported to
     * delegate on release.
     */
    int pressedIndex = -1;
    
    
    private void angleConvert(double slideAngle){
        // Spreads N items evenly over a virtual full turn (step = 2π/N) and shifts them by
        // slideAngle·k, where k = 2π/(N·arcAngle) makes one screen slot equal one step. With N =
        // 20 and arcAngle = 0.09, step ≈ 0.314 and k ≈ 3.49, so a slide of 0.09 rad moves every
        // item one slot.
        double k = 2*Math.PI/(items.size()*arcAngle);
        double angle = 0;
        double step = 2*Math.PI/items.size();
        for (int i = 0; i < items.size(); i++){
             angle = (slideAngle*k + i*step);
            while (angle >= 2*Math.PI)
                angle = angle - 2*Math.PI;
            while (angle < 0)
                angle = angle + 2*Math.PI;
            items.get(i).setAngle(angle);
        }
    }
    
    /**
     * Turns an item's virtual angle back into a screen angle. The angle is moved into (−π, π]; if
     * it lies within ±angleRange·k, it is divided by k. Otherwise π is returned, which draw places
     * outside the visible arc.
     */
    private double getItemAngle(int index ,double angleRange){
        double angle0 = 0;
        double angle  = 0;
        
        double k = 2*Math.PI/(items.size()*arcAngle);
        angle0 = angleRange * k;
        angle  = items.get(index).getAngle();
        if (angle > Math.PI){
            angle = angle - 2 * Math.PI;
        }
        if (angle > -angle0 && angle < angle0)
            return angle*(1 /k);
        else return Math.PI;
    }
    
    private int getTouchIndex(double x, double y, double slideAngle){
        // x and y are measured from the bounds' bottom-right corner. The horizontal offset from
        // the middle over a vertical distance gives the touch's angle from straight up. Scaling by
        // k puts it in the items' virtual units, and the first item within half a step wins; −1 if
        // none does.
        double angle = Math.atan((menuWidth/2 + x)/(Radii - menuHeight -y));
        double k = 2*Math.PI/(items.size()*arcAngle);
        double step = 2*Math.PI/items.size();
        angle = angle * k;
        
        // Refreshes the item angles for the given slide value before comparing.
        angleConvert(slideAngle);
        for (int i = 0; i < items.size(); i++){
            double itemAngle = items.get(i).getAngle();
            if (itemAngle > Math.PI){
                itemAngle = itemAngle - 2 * Math.PI;
            }
            double diff = Math.abs(itemAngle-angle);
            if (diff < step/2){
                return  i;
            }
        }

        return -1;
    }
    
    /**
     * Ignores −1 and out-of-range indices, so callers can pass pressedIndex even when nothing is
     * pressed.
     */
    public void setPressedNow(int index, boolean pressed) {   
        if (items == null || index < 0 || index >= items.size())
            return;   
        final int[] STATE_PRESSED = {
            android.R.attr.state_focused, 
            android.R.attr.state_pressed, 
            android.R.attr.state_enabled, 
           }; 
        final int[] STATE_NORMAL = {
                android.R.attr.state_focused, 
                android.R.attr.state_enabled, 
            };
        if (pressed) 
            items.get(index).setState(STATE_PRESSED); 
        else 
            items.get(index).setState(STATE_NORMAL);
    }
    
    public void setPressed(int index, boolean pressed) {
        // Pressing the index already pressed changes nothing; any other call first releases the
        // old item, then presses the new one if asked.
        if (pressedIndex != index || !pressed)  {
            setPressedNow(pressedIndex, false); 
            pressedIndex = -1;
            if (pressed) { 
                setPressedNow(index, true);
                pressedIndex = index; 
            } 
        } 
    }
    
    private Timer timer2 = new Timer();
    public boolean onTouchEvent(MotionEvent event) {
        timer2.start();
        int action = event.getAction();
        
        // First measured from the circle centre, to decide whether a new touch starts on the band
        // between startLength and endLength.
        curTouch.set(event.getX(), event.getY());
        curTouch.x -= center.x;
        curTouch.y -= center.y;
        
        double mag = curTouch.length();      
    
        if (!touching) {
            if ((mag >= startLength) && (mag <= endLength)) {
                touching = true;
                startTouch.set(curTouch);
            }
            else return false;
        } 
        // For the angle, the touch is measured again from the bottom-right corner of the bounds,
        // the frame getTouchIndex and isTouchClose expect.
        curTouch.x = event.getX() - getBounds().right;
        curTouch.y = event.getY() - getBounds().bottom;
        prevAngle = curAngle;
        curAngle  = getAngle(curTouch);

        // Passes the event time in seconds with the current angle, so rotation follows the finger.
        rotation.add((double)event.getEventTime() / 1000, curAngle);
        double d = curAngle - rotation.getValue() - Math.PI;
        int touchIndex = getTouchIndex(curTouch.x, curTouch.y, rotation.getValue());
        
         // On down, the touched item is pressed and both points take the down position, so the
         // drag distance starts at zero.
         if (action == MotionEvent.ACTION_DOWN) {   
             timeStart = System.currentTimeMillis();
            setPressed(touchIndex, true);   
            isClick = true;
            startPt.event(event);
            endPt.event(event);
         }
         endPt.event(event);
             
         // Moving too far turns the gesture into a drag: the press is released and no tap will be
         // handled.
         if (startPt.dis2(endPt) > THRESHOLD_CLICK){
             setPressed(pressedIndex, false);
             isClick = false;
         }
             
         
         if (action == MotionEvent.ACTION_UP) {
            timeEnd = System.currentTimeMillis();
            long timeDiff = timeEnd - timeStart;
            
            // A tap needs a duration of 1 to 299 ms and must not have been cancelled as a drag;
            // anything else only ends the gesture.
            if (timeDiff > 0 && timeDiff < MAX_TOUCH_TIME && isClick){
                curIndex = touchIndex;
                Bitmap bitmap = items.get(curIndex).getBitmap();
                if (!isNails){
                    if (bitmap != null)
                        activity.nv.addChildView(bitmap);
                }else{
                    // A custom nail is either removed, when the release lands on its close icon,
                    // or rotated a quarter turn and handed to nd.
                    if (items.get(curIndex).isCustomNail){
                        if (isTouchClose(curTouch.x, curTouch.y, event.getX(), event.getY(), curIndex)){
                            removeCustomNail(curIndex);
                            // Returns before the release handling below runs, so the gesture
                            // and the press end here.
                            isClick = false;
                            touching = false;
                            rotation.beginSliding();
                            setPressed(pressedIndex, false);
                            return true;
                        }
                        Matrix matrix = new Matrix(); 
                        
                        matrix.postRotate(90.0f);
                        try{
                        	// The rotation makes a new bitmap; an OutOfMemoryError is passed to
                        	// the activity instead of ending the app.
                        	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix,true);
                        	activity.nd.setCustom(bitmap, curIndex);
                        }
                        catch( OutOfMemoryError e) {
                        	e.printStackTrace();
                        	activity.outOfMemory();
                        }                   
                    }else if (isNails){                    
                        // Items without a bitmap apply their colour. Index 0 with a bitmap is the
                        // create entry added first in init; other indices select a pattern by
                        // index.
                        if (bitmap == null) {
                            int color = items.get(curIndex).getColor();
                            activity.nd.setColor(color, curIndex);
                        }else{
                            if (curIndex == 0){
                                activity.toCreate();
                            }else {                            
                                activity.nd.setPattern(curIndex);
                            }
                            
                        }
                    }
                }
                activity.nd.setCompare(false);
            }
            isClick = false;
            touching = false;
            // After release rotation may keep sliding; the update call below then starts the
            // redraw loop.
            rotation.beginSliding();
            // SEND DATA
            if (pressedIndex >= 0 && delegate != null) {
                delegate.selected(this, pressedIndex);
            }
            setPressed(pressedIndex, false);
        }
        
        if (rotation.update())
            scheduleDraw();
        else invalidateSelf();
        
        Log.d(TAG, "ontouch time: " + (1/timer2.seconds()) + "," + timer2.seconds());
        return true;
    }
    
    private void init() throws IOException {
        startPt  = new Vector2D();
        endPt = new Vector2D();
        
        // The mask and overlay loaded here are shared by every nail item built below.
        close = context.getResources().getDrawable(R.drawable.delete_button);
        mask  = context.getResources().getDrawable(R.drawable.nail_mask_small2);
        overlay = context.getResources().getDrawable(R.drawable.nail_overlay_small0);

        String[] listNameP = context.getAssets().list("patterns");
        context.getAssets().list("accessories");
        Bitmap tmp1, tmp2;
        Matrix rotMatrix = new Matrix();
        rotMatrix.postRotate(90);
        int i;
        
        // Exactly ten accessory slots, item0 to item9, each holding a thumbnail rotated a quarter
        // turn plus a full image; a pair with a missing full image is left out.
        for (i = 0; i < 10; i++) {
            String name1 = String.format(Locale.US, "accessories/item%d_thumb.png",i);
            String name2 = String.format(Locale.US, "accessories/item%d.png",i);
            tmp1 = getPic(name1,false);
            tmp2 = getPic(name2,false);         
            tmp1 = Bitmap.createBitmap(tmp1, 0, 0, tmp1.getWidth(), tmp1.getHeight(),rotMatrix,true);
            if(tmp1 != null && tmp2 != null)
            accItems.add(new ItemDrawable(tmp2,tmp1));
                                              
        }
        
        // NAIL CREATER IN NAIL MODE
        Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), R.drawable.pattern_create);
        // The create entry goes first, so it takes index 0, which the tap handler treats as the
        // create action.
        addNailPattern(pattern, false);
        num_pattern ++;
        
        //COLOR INTO NAIL MODE
        NailPolishAdapter npa = NailPolishAdapter.mSelf;
        for (i=0; i < npa.numberOfColors ; i++){            
            int color = npa.getColor2(i);
            addNailColor(color);
            num_pattern++;

        }
        
        // PATTERN
        for (i = 0; i < listNameP.length-1; i++) {            
            // Loads patterns/1.png up to patterns/(n−1).png, with n the number of entries listed
            // under patterns; e.g. 6 entries load 1.png to 5.png.
            String name = String.format(Locale.US, "patterns/%d.png",(i+1));
            tmp1 = getPic(name,false);
            tmp1 = Bitmap.createBitmap(tmp1, 0, 0, tmp1.getWidth(), tmp1.getHeight(),rotMatrix,true);
            addNailPattern(tmp1, false);
            num_pattern++;
        }
        
        // Initial even spacing; draw recomputes it through angleConvert in any case.
        for (i=0; i < nailItems.size(); i++) {
            nailItems.get(i).setAngle(i*(2*Math.PI/nailItems.size()));
        }
        items = nailItems;
    }
    
    /**
     * Appended after the existing entries; the caller does the num_pattern counting.
     */
    public void addNailColor(int color) {
        ItemDrawable cur = new ItemDrawable(mask, overlay, color);
        nailItems.add(cur);
        cur.isCustomNail = false;
    }
    
    /**
     * A null bitmap leaves a plain item whose isCustomNail flag is not set here. For a custom nail
     * the wheel switches to nail mode (if it is not spinning) or resets rotation, counts the nail
     * and redraws; for other items callers count them themselves.
     */
    public void addNailPattern(Bitmap bmp, boolean isCustomNail) {
        ItemDrawable cur = new ItemDrawable(mask, overlay);
        nailItems.add(cur);
        if (bmp != null) {
            cur.setShader(bmp);
            cur.isCustomNail = isCustomNail;
        }
        if(isCustomNail){
            if (!isNails)
                change();
            else
                rotation.setValue(0);
            num_pattern++;
            invalidateSelf();
        }
    }
    
    public int getNumCustomNails() {
        int n = 0;
        for (int i = 0; i < nailItems.size(); i++) {
            if (nailItems.get(i).isCustomNail) n++; 
        }
        return n;
    }
    public void removeAllCustomNails() {
        // Stepping i back after a removal keeps the element that shifted into slot i from being
        // skipped.
        for (int i = 0; i < nailItems.size(); i++) {
            if (nailItems.get(i).isCustomNail){
            	nailItems.remove(i);
            	num_pattern--;
            	System.gc();  
                i-- ;
            }
        }
    }
    /**
     * Indexes nailItems; the tap handler calls this only in nail mode, where items is nailItems.
     */
    private void removeCustomNail(int index){
        nailItems.remove(index);
        num_pattern--;
        invalidateSelf();
    }
    
    /**
     * Copies bmp onto a new ARGB_8888 bitmap of the same size; null in gives null out.
     */
    private Bitmap toBit32(Bitmap bmp){
        Bitmap result = null;
        if (bmp == null)
            result =  null;
        else{
            result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(result);
            canvas.drawBitmap(bmp, 0, 0, null);
        }
        return result;
    }
    /**
     * Two tests. By angle, the touch must lie between step/2 − 0.25·step and step/2 from the item,
     * the outer quarter of its slot on one side. By radius, its distance from the centre, using
     * raw coordinates sx and sy, must fall within the last w pixels of the item's width, with w a
     * quarter of its height. A height of 80 gives w = 20, matching the square getCloseBounds
     * draws.
     */
    private boolean isTouchClose(float x, float y, float sx, float sy, int i){
    	Rect itemBounds = items.get(i).bounds;
        double angle = Math.atan((menuWidth/2 + x)/(Radii - menuHeight -y));
        double k = 2*Math.PI/(items.size()*arcAngle);        
        double step = 2*Math.PI/items.size();
        angle = angle * k;
        
        angleConvert(rotation.getValue());
        double above = items.get(i).getAngle();
        
        if (above > Math.PI){
            above = above - 2 * Math.PI;
        }
        double below = -(above-angle);
        Log.d(TAG, "close: " + below + "=>" + (step/2) + "," + ( (step/2) - CLOSE_SIZE*step));
        if ((below < (step/2)) && (below > (step/2)- CLOSE_SIZE*step)){
        	float dx = sx - center.x;
        	float dy = sy - center.y;
            double mag = Math.sqrt(Math.pow(dx,2)+Math.pow(dy,2));
            int w = (int)(itemBounds.height()*CLOSE_SIZE);
            Log.d(TAG, "mag = " + mag + "start=" + (startLength + itemBounds.width()-w) + " end = "+(startLength + itemBounds.width()));
            if ( (mag < startLength + itemBounds.width()-w) || (mag > startLength + itemBounds.width()) )
                return false;
            else 
                return true;
              
        }
        return false;
    }
    private Rect getCloseBounds(Rect nailBounds) {
        int w = (int)(nailBounds.height()*CLOSE_SIZE);
        // Square with a side of 25% of the nail's height, placed in its bottom-right corner; the
        // shared tmpRect is returned, so its contents change on the next call.
        tmpRect.set(nailBounds.right - w, nailBounds.bottom - w, nailBounds.right, nailBounds.bottom);
        return tmpRect;
    }
    Matrix tmpMatrix = new Matrix();
    Matrix subMatrix = new Matrix();
    Matrix inverseMatrix = new Matrix();
    Matrix tmpInverseMatrix = new Matrix();
    Rect tmpRect = new Rect();
    /**
     * Maps a point through the inverse of curMatrix, returning a new two-element array.
     */
    final float[] getPointerCoords(Matrix curMatrix, float x, float y) {
        float[] coords = {x, y};
        Matrix matrix = new Matrix();
        curMatrix.invert(matrix);
        matrix.mapPoints(coords);
        return coords;
    }
    
    /**
     * Decodes an asset at its stored pixel size with density scaling off; a failed open or read
     * yields null, and resize scales the result to 48×48.
     */
    private Bitmap getPic(String name, boolean resize){
        Bitmap bmp = null; 
        AssetManager assets = context.getAssets();
        try{
                InputStream s = assets.open(name);                   
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inScaled = false;
                bmp = BitmapFactory.decodeStream(s,null,opt);
                s.close();
        }catch (IOException e){}
    
        if(bmp != null && resize)
            bmp = Bitmap.createScaledBitmap(bmp, 48, 48, true);
        return bmp;
    }
}
