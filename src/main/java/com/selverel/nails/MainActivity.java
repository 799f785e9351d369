/*
 * Runs the nail makeover screen. The user picks a built-in model image, a saved photo, or a new
 * camera or album photo, touches nail points on a new photo, then edits, creates patterns or opens
 * a final view. The static curState chooses which view list from setList is shown: toStart,
 * toModel, toFin, toAdjust, toCreate and toSetBounds switch it, driven by onClick and
 * onBackPressed. curModel indexes the built-in models and then, from models.length on, the saved
 * photos in info; their paths and points go to modeldata.txt in the files directory on destroy and
 * are read back on create. Decoding failures from low memory go to outOfMemory, which shrinks
 * later decodes and returns to the start screen.
 */
package com.selverel.nails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.selverel.libs.PhoneCameraHelper;
import com.selverel.libs.activities.ideas.IdeaActivity;
import com.selverel.libs.facebook.FacebookHelper;
import com.selverel.libs.modipage.SmartDrawerLayout;
import com.selverel.libs.nativelink.JNIHelper;
import com.selverel.libs.signal.SignalActivity;
import com.selverel.math.Vector2D;
import com.selverel.nails.utils.NailPolishAdapter;
import com.selverel.utils.AdmobUtils;
import com.selverel.utils.BitmapUtils;
import com.selverel.utils.DeviceInfo;
import com.selverel.utils.DialogUtils;
import com.selverel.utils.Flurry;
import com.selverel.utils.GalleryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Registers itself as the click listener on most buttons in setViews, so every tap arrives in
 * onClick and is dispatched on the view id.
 */
public class MainActivity extends SignalActivity implements View.OnClickListener {
    private Gallery ga;

	public TextView textview;
	private Button btClose;
	public Button btBar;
	private Button btpremium;
    private Button btpattern;
	public ImgButton btPhoto, btAlbum;
	private BottomMenu btMenu;	
	
	public NailCreatorView nailCreator;
	public Button [] btCreator = new Button[5];
	public TextView [] tvCreator = new TextView[2];

	/**
	 * Saved photo models. Entry k sits at gallery position models.length + k and is selected when
	 * curModel equals models.length + k. loadInfo and dialogSaveModel add entries; askForDelete
	 * and a tap on a dead gallery item remove them.
	 */
	public ArrayList<modelInfo> info = new ArrayList<modelInfo>();
	
	public nailsDrawable nd;
	private optionMenu om;

	public NailsView nv;
	public WheelMenu wm;
	
	private FinalizeBar btF;
	public FinalizeView fv;
	
	private Button btNext, btRotate;
	public ImageAdapter gaAdapter;

	public int gaW,gaH;
	private final static String TAG = "MainActivity"; 

	private static final int TAKE_PICTURE = 2;
	private Uri mImageUri; 
	private ProgressDialog pd;
	private Handler handler;
	/**
	 * The handler built in setViews accepts this message but does nothing with it.
	 */
	private static final int MSG_DONELOAD = 1;
	/**
	 * Replaced with gallery.REQUEST_GALLERY each time the album button is pressed;
	 * onActivityResult matches album results through GalleryUtils.getRequestCode rather than this
	 * field.
	 */
	private static int SELECT_PICTURE = 1;
	private static int SELECT_PICTURE_NAIL = 3;
	/**
	 * Side lengths that are squared into decode pixel caps: 700 gives 490000 pixels, 500 gives
	 * 250000.
	 */
	public final static int LARGE_IMG = 700;
	public final static int SMALL_IMG = 500;

	public final static String REQUEST_ALBUM = "Album";
	public final static String REQUEST_NAIL_CREATOR = "nailcreator";

	private String selectedImagePath;

	public final static int MEMORY_LIMIT = 50;
	/**
	 * Ceiling for lowMemoryLevel. toModel decodes built-in models with sample size
	 * lowMemoryLevel*2, so that path never samples below 1 in 4.
	 */
	public int MAX_MEMORY_LEVEL = 2;
	public int lowMemoryLevel = 0;
	public final static String modelDirName = "/saved_img/model";
	public final static String saveFileName = "modeldata.txt";
	/**
	 * Screen size, set in onCreate before setContentView; setViews, setList and resizeButton size
	 * views from it, so it must be set before onCreateContinued runs.
	 */
	public static int W, H;
	public static int maxMemory;
	/**
	 * Set by outOfMemory so that the next gallery tap on the already selected item still counts as
	 * a new model and reloads it at the smaller size.
	 */
	private boolean isModelResize = false;
	//app state flag
	public static int curState = 0;
	public static int curMode = 0;
	/**
	 * Screen states stored in curState. Each toX method sets one, and onBackPressed and onClick
	 * branch on it.
	 */
	public final static int S_START = 0;
	public final static int S_MODEL = 1;
	public final static int S_FIN = 2;
	public final static int S_ADJUST =3;
	public final static int S_CREATE = 4;
	public final static int S_SETBOUNDS =5;

	/**
	 * Modes passed through setMode to nv; toFin and doneSetBounds always return to M_TOALL.
	 */
	public static final int M_TOALL = 0;
	public static final int M_TOONE = 1;
	public static final int M_FREE = 2;
	/**
	 * Built-in model assets. Their count is the offset between gallery positions and indexes into
	 * info, so adding an asset shifts every saved model's position.
	 */
	private String[] models = {"model/model1.png", "model/model2.png", "model/model3.png", "model/model4.png", "model/model5.png", "model/model6.png"};
	/**
	 * -1 means nothing selected and makes toModel refuse to open; -2 is set after a new photo is
	 * not kept as a model.
	 */
	private int curModel = -1;
	/**
	 * True after a gallery pick until toModel has rebuilt the model at the start state; it forces
	 * toModel to rebuild nd.
	 */
	private boolean isnew = false;
	
	private Button btidea;
	
	/**
	 * Views shown per state. Some views sit in more than one list (nv in model and fin lists,
	 * btBar and btClose in start and fin lists), so each toX hides the other lists first and shows
	 * its own list last.
	 */
	private ArrayList<View> startButtonList = new ArrayList<View>();
	private ArrayList<View> finButtonList = new ArrayList<View>();
	private ArrayList<View> modelButtonList = new ArrayList<View>();
	private ArrayList<View> adjustButtonList = new ArrayList<View>();	
	private ArrayList<View> createButtonList = new ArrayList<View>();	
	private ArrayList<View> setButtonList = new ArrayList<View>();
	
	public int btColor = Color.argb(255, 51, 51, 51);
	private View creatorBG;

	private PhoneCameraHelper phoneCamHelper = null;

	/*

		Data

	 */

	boolean fastClose = false;
	/**
	 * The photo most recently passed to toSetBounds; dialogSaveModel writes it to disk if the user
	 * keeps it.
	 */
	private Bitmap newBmp;
    JNIHelper jniHelper;
	GalleryUtils gallery;
	Chartboost chartboost;
	SmartDrawerLayout mModiPageDrawer;
    Flurry flurry;

    private String filemanagerstring;

	/*

		Main Methods

	 */

    public void cleanAllMemory()
    {
        // Frees native patterns first, then clears each view holder; the null checks let this run
        // even when a view was not created.
        NailsJNI.freeAllPattern();
        if (om!=null)
            om.clear();
        if (btF!=null)
            btF.clear();
        if (fv!=null)
            fv.clear();
        if (wm!=null)
            wm.clear();
        if (nv!=null)
            nv.clear();
        if (nd!=null)
            nd.clear();
        if (nailCreator!=null)
            nailCreator.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // mSelf is null when the app process starts here without the usual launch path; fastClose
        // then skips all setup, and onResume sends the user to the splash screen.
        if (NailPolishAdapter.mSelf == null)
        {
            //restart the app...
            fastClose = true;
        }
        else
        {
            flurry = new Flurry(this);
            initJNIHelper();
            lowMemoryLevel = 0;

            // Example: a memory class of 64 is above 50, so the cap is 700*700 = 490000 pixels; a
            // class of 48 gets 500*500 = 250000.
            maxMemory = DeviceInfo.getMemoryClass();
            Log.d(TAG, "memoryClass:" + Integer.toString(maxMemory));

            // The pixel cap is LARGE_IMG squared (700 x 700) when the memory class exceeds
            // MEMORY_LIMIT (50), else SMALL_IMG squared (500 x 500).
            if(maxMemory>MEMORY_LIMIT)
                BitmapUtils.setDefaultPixelCount(LARGE_IMG*LARGE_IMG, MEMORY_LIMIT);
            else
                BitmapUtils.setDefaultPixelCount(SMALL_IMG*SMALL_IMG, MEMORY_LIMIT);


            Display display = getWindowManager().getDefaultDisplay();
            W = display.getWidth();
            H = display.getHeight();

            Log.d(TAG, "screen size: "+W + "," + H);

            setContentView(R.layout.activity_main);

            mModiPageDrawer = SmartDrawerLayout.basicSetup(this, null);

            // Turns off drawing caches on every view under the content root, recursing through
            // groups.
            removeDrawingCaches(findViewById(android.R.id.content));

            AdmobUtils.setupAd(this, R.id.adView, "main_activity");

            chartboost = Chartboost.sharedChartboost();
            chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE",
                    null);

            // Runs the rest of setup, which needs the content view and W and H already set.
            onCreateContinued();
        }
	}

    /**
     * Holds one onActivityResult call so it can be replayed later.
     */
    static class  ActivityResultData
    {
        int requestCode, resultCode;
        Intent data;
        public ActivityResultData (int rc, int rs, Intent data )
        {
            requestCode=rc;
            resultCode=rs;
            this.data = data;
        }
    }
    /**
     * Static, so a result received by an instance that is closing fast survives to the next
     * MainActivity instance, whose onResume replays it once and clears it.
     */
    public static ActivityResultData prevResultData = null;

    @Override
    public void onResume() {
        super.onResume();

        // A fast-closing instance starts the splash screen and finishes; otherwise any stored
        // result is delivered now that the views exist.
        if (fastClose)
        {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
        }
        else if (prevResultData != null)
        {
            onActivityResult(prevResultData.requestCode, prevResultData.resultCode, prevResultData.data);
            prevResultData = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops nd's worker thread whenever the activity leaves the foreground.
        if (nd!=null && nd.mThread!=null)
            nd.mThread.quit();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (chartboost!=null)
            chartboost.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (chartboost!=null)
            chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "quit");

        // A fast-closing instance never built views or loaded models, so only the platform
        // teardown runs.
        if (fastClose)
        {
            super.onDestroy();
        }
        else
        {
            if(NailPolishAdapter.mSelf != null)
            {
                // Writes the model list before the view holders are cleared; the info bitmaps are
                // not needed for saving, only paths and points.
                saveInfo(info, modelDirName, saveFileName);

                cleanAllMemory();
            }

            // Cleared so that any later MainActivity created without the normal launch path takes
            // the fastClose route.
            NailPolishAdapter.mSelf = null;

            super.onDestroy();

            if (chartboost!=null)
                chartboost.onDestroy(this);
        }
    }


    public void onCreateContinued()
	{
		// Order matters: setViews finds the views that resizeButton and setList use, and
		// setGallery installs the adapter that loadInfo notifies, and modelInfo may call toStart
		// on load failure, which needs the views.
		setViews();    	
		resizeButton();
		setList();
		// loadInfo runs just after this and only when info is empty, so a second pass through
		// setup does not append the saved models twice.
		setGallery();

		//Load saved model
		if(info.size() == 0) 
			loadInfo(info, modelDirName, saveFileName);

		
		toStart();

		// Shows an interstitial half a second after the start screen appears; handler must already
		// exist, which setViews ensures.
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (chartboost!=null)
                    chartboost.showInterstitial();

            }

        }, 500);
    }

	@Override
	public void onClick(View v) {
		// Button ids decide the action; several cases also check curState, so the same button does
		// different things per screen.
		switch (v.getId()) {

			case R.id.button5: {
				// Starts the camera; the photo comes back through onActivityResult under the
				// helper's TAKE_PICTURE code.
				phoneCamHelper = new PhoneCameraHelper(this);
				phoneCamHelper.takePhoto(this);
				break;
			}
			
			case R.id.button6:
				// Opens the album picker tagged REQUEST_ALBUM; onActivityResult hands the chosen
				// file to onSelectPicture.
				gallery = new GalleryUtils( this, REQUEST_ALBUM );
				SELECT_PICTURE = gallery.REQUEST_GALLERY;
				GalleryUtils.startGalleryIntent( this, REQUEST_ALBUM );
				
				break;
			case R.id.button3:
				toModel();
				
				break;
			case R.id.button4:
				// This button only switches the wheel while the model screen is shown.
				if(curState== S_MODEL) wm.change();
				break;
				
			case R.id.button10:
				// Acts as a toggle: from the create screen it returns to the model, otherwise it
				// opens the creator.
				if(curState ==  S_CREATE)
				{
					toModel();
					break;
				}
				toCreate();	
				break;
			case R.id.ideaBtn:
				IdeaActivity.start(this);
				break;
			case R.id.button05:
				// Saves the creator's work and leaves the creator in one tap.
				nailCreator.btSave();
				toModel();
				break;
			case R.id.button01:
				nailCreator.btBrushColor();
				break;
			case R.id.button02:
				// The picker result arrives later in onActivityResult, so btAddPicture runs before
				// any picture exists and onSelectPictureNail later passes the bitmap to
				// addPicture.
				gallery = new GalleryUtils( this, REQUEST_NAIL_CREATOR );
				SELECT_PICTURE_NAIL = gallery.REQUEST_GALLERY;
				GalleryUtils.startGalleryIntent( this, REQUEST_NAIL_CREATOR );
				
				nailCreator.btAddPicture();
				
				break;
			case R.id.button03:
				nailCreator.btClear();
				break;
			case R.id.button04:
				nailCreator.btCancel();
				toModel();
				break;
			case R.id.button11:
				// toNext decides whether point setting is finished; only then are the hint and
				// buttons hidden, the model screen shown and the save dialog offered.
				if (nv.toNext())
				{
					try
					{
						textview.setVisibility(View.GONE);
						btNext.setVisibility(View.GONE);
						btRotate.setVisibility(View.GONE);
						doneSetBounds();
						dialogSaveModel();
					}
					catch (OutOfMemoryError e) 
		        	{
						e.printStackTrace();
						outOfMemory();
		        	}
	            }
				break;
		}
	}
	
    public void toModel() 
    {
        // Nothing is selected, so there is no model to open.
        if(curModel == -1)
        {
        	showLog("Please select a photot first.");
        	return;
        }
    	
    	if (nd!=null) 
    		nd.setadjust(false);
    	for(int i = 0; i < startButtonList.size(); i++)
    		startButtonList.get(i).setVisibility(View.GONE);
    	for(int i = 0; i < finButtonList.size(); i++)
    		finButtonList.get(i).setVisibility(View.GONE);   
    	for(int i = 0; i < createButtonList.size(); i++)
    		createButtonList.get(i).setVisibility(View.GONE); 
    	for(int i = 0; i < modelButtonList.size(); i++)
    		modelButtonList.get(i).setVisibility(View.VISIBLE); 
    	
    	// From these screens the model is already loaded, so only the view lists and state change;
    	// no image is decoded again.
    	if(curState == S_CREATE || curState == S_FIN || curState == S_ADJUST)
    	{
    		btMenu.setBackgroundResource(R.drawable.bottom_menu);
        	curState = S_MODEL;
        	return;
    	}
    	
		// Rebuilds nd when nv has nothing to draw, a new gallery item was picked, or memory is low
		// and the model must be redecoded smaller.
		if( nv.getDrawable() == null || isnew ||lowMemoryLevel>0)
		{
			if(curModel < models.length)
			{
				try
				{
	                if(nd!=null)
	                    nd.clear();

					Bitmap curbmp ;
					// Low memory decodes the asset through getImageFromStream with sample size
					// lowMemoryLevel*2: level 1 gives 2, level 2 gives 4, each halving width and
					// height.
					if(lowMemoryLevel>0)
					{
						InputStream is = getAssets().open(models[curModel]);
						curbmp = MainActivity.getImageFromStream(is, lowMemoryLevel*2);
						is.close();
					}
                    else
                    {
                        // Normal path: decode the asset in ARGB_8888 under the pixel cap chosen in
                        // onCreate or lowered by outOfMemory.
                        curbmp = BitmapUtils.decodeWPC(BitmapUtils.ASSET_PREFIX+models[curModel], Bitmap.Config.ARGB_8888, BitmapUtils.getDefaultMaxPixelCount());
                    }

                    Drawable modelImg = new BitmapDrawable(getResources(), curbmp);
					nd = new nailsDrawable(modelImg, nv, this);	

	                // Asks for a collection after the old nd's memory was released by clear.
	                System.gc();
				}
				catch (OutOfMemoryError e) 
	        	{
					nd = null;
					outOfMemory();
					return;
	        	} 
	            catch (IOException e) 
	            {
					e.printStackTrace();
				}
			}
			else
			{
				// Past the built-in models, curModel indexes info; e.g. with 6 models, curModel 8
				// is info entry 2.
				int tmpIndex = curModel-models.length;
				if(tmpIndex < info.size())
				{
	                if(nd!=null)
	                    nd.clear();
					Bitmap tmp = info.get(tmpIndex).getModelImage();
					Drawable modelImg = new BitmapDrawable(getResources(), tmp);
					try
					{
						nd = new nailsDrawable(modelImg, nv, this);
					}
					catch (OutOfMemoryError e) 
		        	{
						nd = null;
						outOfMemory();
						return;
		        	}
					// Restores the nail points saved with this photo so the user need not touch
					// them again.
					nd.setPoints(info.get(tmpIndex).bounds);
				}
			}
			nv.setDrawable(nd);

		}
		else if(curState==S_START && isnew)
		{
			if(curModel < models.length && curModel >=0)
				nd.reset(true);
			else
				nd.reset(false);
		}
		// Only a fresh pick from the start screen resets the wheel, option menu and view, and
		// clears isnew.
		if(curState==S_START && isnew )
		{
			wm.change(true);
			om.reset();
			nv.reset();
			isnew = false;
		}
		// isnew is still set here only when the pick did not come from the start screen, in which
		// case the mode goes back to M_TOALL.
		if(isnew) setMode(M_TOALL);
		btMenu.setBackgroundResource(R.drawable.bottom_menu);
    	curState = S_MODEL;
    }

    public void toStart()
    {
    	// State is set first; the start list is shown after the others are hidden, so btBar and
    	// btClose, shared with the fin list, end up visible.
    	curState = S_START;
    	if (nd!=null) nd.setadjust(false);
    	for(int i = 0; i < finButtonList.size(); i++)
    		finButtonList.get(i).setVisibility(View.GONE);
    	for(int i = 0; i < modelButtonList.size(); i++)
    		modelButtonList.get(i).setVisibility(View.GONE); 
    	for(int i = 0; i < createButtonList.size(); i++)
    		createButtonList.get(i).setVisibility(View.GONE); 
    	for(int i = 0; i < startButtonList.size(); i++)
    		startButtonList.get(i).setVisibility(View.VISIBLE);
    	
    	btBar.setText("CHOOSE A PHOTO TO START MAKEOVER");
    	btMenu.setVisibility(View.VISIBLE);
    	textview.setVisibility(View.GONE);
    	btNext.setVisibility(View.GONE);
    	btRotate.setVisibility(View.GONE);
    	btMenu.setBackgroundResource(R.drawable.bottom_menu);   	
    }

    public void toFin() 
    {
    	curState = S_FIN;
    	// Passes nd's used fill and draw items to the final view before the lists switch.
    	fv.setIndex(nd.usedItemFill, nd.usedItemDraw);
    	if (nd!=null) nd.setadjust(false);
    	
    	for(int i = 0; i < startButtonList.size(); i++)
    		startButtonList.get(i).setVisibility(View.GONE);
    	for(int i = 0; i < modelButtonList.size(); i++)
    		modelButtonList.get(i).setVisibility(View.GONE); 
    	for(int i = 0; i < finButtonList.size(); i++)
    		finButtonList.get(i).setVisibility(View.VISIBLE);
    	for(int i = 0; i < createButtonList.size(); i++)
    		createButtonList.get(i).setVisibility(View.GONE);
    	
    	// nv is in both the model and fin lists; showing the fin list last keeps it visible.
    	nv.changeMode(true);
    	btMenu.setBackgroundResource(R.drawable.bottom_menu_fin);
    	btBar.setText("MY VIRTUAL MANICURE");
    	setMode(M_TOALL);
    } 
    
    public void toAdjust() 
    {
    	// Leaves the model lists in place and hides just the buttons and wheel that adjusting does
    	// not use.
    	curState= S_ADJUST;
    	if (nd!=null) nd.setadjust(true);
    	btMenu.setBackgroundResource(R.drawable.bottom_menu_adjust);
    	btpremium.setVisibility(View.GONE);
    	btpattern.setVisibility(View.GONE);
    	btidea.setVisibility(View.GONE);
    	wm.setVisibility(View.GONE);
    }
	
	public void toCreate()
	{
    	curState = S_CREATE;
		// Holds nd's thread lock while waiting for it to go idle, so the creator opens only after
		// pending work on the model has finished.
		nd.mThread.lock();
		nd.mThread.waitForIdle();
		nd.mThread.unlock();
    	for(int i = 0; i < createButtonList.size(); i++)
    		createButtonList.get(i).setVisibility(View.VISIBLE); 
    	wm.setVisibility(View.GONE);
	}
	
	public void deleteImg() 
	{
	}
	
    public void modelUndo() 
    {
		nd.undo();
	}
	    
    /**
     * Recurses into every child, so the whole tree below view stops caching its drawing.
     */
    public static void removeDrawingCaches(View view) {
        view.setWillNotCacheDrawing(true);
        if(view instanceof ViewGroup){
            ViewGroup group = (ViewGroup) view;
            group.setWillNotCacheDrawing(true);
            for(int i = 0; i < group.getChildCount(); ++i){
                removeDrawingCaches(group.getChildAt(i));
            }
        }
    }
    
    /**
     * curMode is static, so the chosen mode is readable from other classes.
     */
    public void setMode(int i)
    {
    	curMode = i;
    	nv.setMode(i);
    }

	/*

		Switching Screens

	 */

	@Override
    public void onBackPressed()
    {
        // The ad SDK gets the back key first; the state switch runs only when
        // chartboost.onBackPressed() returns false.
        if (!chartboost.onBackPressed()) {
            switch (curState) {
                case S_START:
                    DialogUtils.askExit(this);
                    break;
                case S_MODEL:
                    // While the wheel is not showing nails, back switches the wheel instead of
                    // leaving the model screen.
                    if (nv != null && nv.isNails == false) 
                    {
                        wm.change();
                    }
                    else
                        toStart();
                    break;
                case S_CREATE:
                    toModel();
                    break;
                // Abandons point setting: clears the touched points, drops the selection and shows
                // the start screen.
                case S_SETBOUNDS:
                    if(nv!=null)
                        nv.clearSetPoints();
                    btMenu.setVisibility(View.VISIBLE);
                    btNext.setVisibility(View.GONE);
                    btRotate.setVisibility(View.GONE);
                    textview.setVisibility(View.GONE);
                    curModel = -1;
                    toStart();
                    break;
                case S_FIN:
                    toModel();
                    break;
                case S_ADJUST:
                    toModel();
                    break;
                default:
                    DialogUtils.askExit(this);
                    break;
            }
        }
    }

	/*

		Activity Result Stuff

	 */

	public void onSelectPicture(String file) 
	{
        // Handles a photo chosen from the album for a new model; the printed lines only trace
        // which path variable is set.
        selectedImagePath= file;
        
        if(selectedImagePath!= null){
            System.out.println(selectedImagePath);
        }else  
            System.out.println("selectedImagePath is null");
        
        if(filemanagerstring != null){
            System.out.println(filemanagerstring);
        }else{
            System.out.println("filemanagerstring is null");
        }
        
        if(selectedImagePath != null){
            System.out.println("selectedImagePath is the right one for you!");
        }else{
            System.out.println("filemanagerstring is the right one for you!");
        }
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Vector2D [][] lastPts = null;
        
        
        // Copies the previous model's points before nd is cleared, so toSetBounds can store them
        // in that saved model.
        if(nd != null)
        {
            if (nd.getBoundsPts() != null)
                lastPts = deepCopyPts(nd.getBoundsPts());
            nd.clear();
        }
        
        try 
           {
                // Decodes in ARGB_8888 under the current pixel cap; a null result leaves the
                // screen as it was.
                Bitmap tmp = BitmapUtils.decodeWPC(selectedImagePath, Bitmap.Config.ARGB_8888, BitmapUtils.getDefaultMaxPixelCount());
                if (tmp!=null)
                    toSetBounds(tmp, lastPts);
            }    
            catch (OutOfMemoryError e) 
            {   
                e.printStackTrace();
                outOfMemory();
            }
            catch (FileNotFoundException e) 
            {
                e.printStackTrace();
                showLog("File not found.");
                toStart();
            }    
            catch (NullPointerException e) 
            {
                // A null path lands here, and the user is returned to the model screen rather than
                // the start screen.
                e.printStackTrace();
                showLog("File not found.");
                toModel();
            }
            catch (IOException e) 
            {
                showLog("???");
                toStart();
            }
    }

	public void onSelectPictureNail(String file) 
	{
        // Handles a picture chosen for the nail creator; both path fields take the same value.
        filemanagerstring= file;
        selectedImagePath= file;
        
        if(selectedImagePath!= null){
            System.out.println(selectedImagePath);
        }else  
            System.out.println("selectedImagePath is null");
        
        if(filemanagerstring != null){
            System.out.println(filemanagerstring);
        }else{
            System.out.println("filemanagerstring is null");
        }
        
        if(selectedImagePath != null){
            System.out.println("selectedImagePath is the right one for you!");
        }else{
            System.out.println("filemanagerstring is the right one for you!");
        }
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try 
        {
            // Loads the picture with size argument 400 and hands it to the creator.
            Bitmap tmp = BitmapUtils.getMutableImageFromFile(selectedImagePath, 400);
            if (tmp!=null)
                nailCreator.addPicture(tmp);
            Log.d(TAG, "ADD PHOTO");
        }
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
            showLog("File not found.");
        }
        catch (NullPointerException e) 
        {
            e.printStackTrace();
            showLog("File not found.");
        }
        catch (OutOfMemoryError e) 
        {
            e.printStackTrace();
            try
            {    
                // After running out of memory, retries once with size argument 200; a second
                // failure only shows a message.
                Bitmap tmp = BitmapUtils.getMutableImageFromFile(selectedImagePath, 200);
                if (tmp!=null)
                    nailCreator.addPicture(tmp);
            }
            catch (FileNotFoundException e2) 
            {
                e2.printStackTrace();
            }
            catch (OutOfMemoryError e2) 
            {
                e2.printStackTrace();
                showLog("Ouf of memory, picture can't be load.");
            }
            catch (IOException e2) {}
        }    
        catch (IOException e) 
        {
            showLog("???");
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A fast-closing instance stores the result for the next instance instead of handling it.
        if (fastClose)
        {
            prevResultData = new ActivityResultData(requestCode, resultCode, data);
        }
        else
        {
            // Facebook login results are consumed by the helper and go no further.
            if (FacebookHelper.onActivityResult(this, requestCode, resultCode, data))
            {
                return;
            }

            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK is acted on; a cancelled picker or camera leaves the screen
            // unchanged.
            switch (resultCode) {
                case RESULT_OK:
                    PhoneCameraHelper cameraHelper = new PhoneCameraHelper(this);
                    GalleryUtils gallery = new GalleryUtils( this, REQUEST_ALBUM );

                    // Album results are matched by the code GalleryUtils keeps for REQUEST_ALBUM;
                    // the file name arrives in the listener.
                    if(requestCode ==GalleryUtils.getRequestCode(this, REQUEST_ALBUM)){
                        gallery.start(requestCode, resultCode, data, new GalleryUtils.OnFileObtainedListener()
                        {
                            public void OnFileObtained(String fileName) {
                                MainActivity.this.onSelectPicture(fileName);
                            }
                        } );
                    }
                    else if(requestCode == cameraHelper.TAKE_PICTURE) {
                        // Same point carry-over as in onSelectPicture, then the camera bitmap goes
                        // straight to toSetBounds.
                        Vector2D [][] lastPts = null;
                        if(nd != null)
                        {
                            if (nd.getBoundsPts() != null)
                                lastPts = deepCopyPts(nd.getBoundsPts());
                            nd.clear();
                        }
                        Bitmap tmp = cameraHelper.getBitmap(this, requestCode, resultCode ,data);
                        if (tmp!=null)
                            toSetBounds(tmp, lastPts);
                    }

                    // The creator's picker result is checked separately, after the album and
                    // camera checks.
                    GalleryUtils gallery1 = new GalleryUtils( this, REQUEST_NAIL_CREATOR );
                    if(requestCode ==GalleryUtils.getRequestCode(this, REQUEST_NAIL_CREATOR)){
                        gallery1.start(requestCode, resultCode, data, new GalleryUtils.OnFileObtainedListener()
                        {
                            public void OnFileObtained(String fileName) {
                                MainActivity.this.onSelectPictureNail(fileName);
                            }
                        } );
                    }
                    break;
                case RESULT_CANCELED:

                        break;
            }
        }
	}
  
	/**
	 * Looks up the file path behind a media Uri; returns null when the query gives no cursor.
	 */
	public String getPath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    String path = null;
	    if (cursor != null)
	    {
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    cursor.moveToFirst();
		    path = cursor.getString(column_index);
	    }
	    return path;
	}

	/**
	 * Decodes the file at mImageUri's path under the current pixel cap; any exception shows a
	 * toast and returns null.
	 */
	public Bitmap grabImage()
	{
	    String path = mImageUri.getPath();
	    Bitmap bmp;
	    try
	    {
	        bmp = BitmapUtils.getMutableImageFromFileWPC(path, BitmapUtils.getDefaultMaxPixelCount());
	    }
	    catch (Exception e)
	    {
	        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
	        bmp = null;
	    }
	    return bmp;
	}

	/**
	 * Creates a uniquely named file in a .temp folder on external storage, making the folder first
	 * if needed.
	 */
	private File createTemporaryFile(String part, String ext) throws Exception
	{
	    File tempDir = Environment.getExternalStorageDirectory();
	    tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");
	    if (!tempDir.exists())
	        tempDir.mkdir();
	    return File.createTempFile(part, ext, tempDir);
	}
	
 	private void setViews()
 	{
    	// Finds every view this activity drives and registers it as click listener; must run after
    	// setContentView.
    	ga = (Gallery)findViewById(R.id.Gallery01);
	    
	    btBar = (Button)findViewById(R.id.button1);
	    btBar.setOnClickListener(this);
	    
	    btClose = (Button)findViewById(R.id.button3);
	    btClose.setOnClickListener(this);
	    
	    btPhoto = (ImgButton)findViewById(R.id.button5);
		btPhoto.setImg(R.drawable.button_camera);
	    btPhoto.setOnClickListener(this);	 
	    btPhoto.setText(Html.fromHtml("<font color='white'><b>Take a photo</b></font>"));

	    btAlbum = (ImgButton)findViewById(R.id.button6);
		btAlbum.setImg(R.drawable.button_album);
	    btAlbum.setOnClickListener(this);	 
	    btAlbum.setText(Html.fromHtml("<font color='white'><b> Choose an </b><br><b> album photo </b></font>")); 
	    

		btMenu = (BottomMenu)findViewById(R.id.BottomMenu1); 
		btMenu.setOnClickListener(this); 
		btMenu.setParentActivity(this);	
		
		nv = (NailsView)findViewById(R.id.BitmapView1);
		nv.setOnClickListener(this);

	    wm = (WheelMenu)findViewById(R.id.WheelMenu1);
	    wm.setOnClickListener(this);


        om = (optionMenu)findViewById(R.id.optionMenu);

		nailCreator = (NailCreatorView)findViewById(R.id.NailCreatorView);
		creatorBG = findViewById(R.id.creatorbackground);

		btF = (FinalizeBar)findViewById(R.id.FinalizeBar1);
		btF.setOnClickListener(this); 
		btF.setParentSize(W, H);

	    fv = (FinalizeView)findViewById(R.id.FinalizeView1);        

	    btCreator[0] = (Button)findViewById(R.id.button01);
	    btCreator[1] = (Button)findViewById(R.id.button02);
	    btCreator[2] = (Button)findViewById(R.id.button03);
	    btCreator[3] = (Button)findViewById(R.id.button04);
	    btCreator[4] = (Button)findViewById(R.id.button05);
	    tvCreator[0] = (TextView)findViewById(R.id.textView01);
	    tvCreator[1] = (TextView)findViewById(R.id.textView02);
	    
	    btpremium = (Button)findViewById(R.id.button4);
	    btpremium.setOnClickListener(this); 

	    textview = (TextView)findViewById(R.id.textview1);
	    textview.setVisibility(View.GONE);
	    textview.setTextColor(Color.WHITE);

        textview.setBackgroundColor(Color.argb(80, 0, 0, 0));
        textview.setTextSize(15);
	    
        btNext = (Button)findViewById(R.id.button11);
        btNext.setOnClickListener(this); 
        btNext.setVisibility(View.GONE);
        
        btRotate = (Button)findViewById(R.id.button12);
        btRotate.setOnClickListener(this); 
        btRotate.setVisibility(View.GONE);
	     
        btpattern = (Button)findViewById(R.id.button10);
        btpattern.setOnClickListener(this); 

        btidea = (Button)findViewById(R.id.ideaBtn);
        btidea.setOnClickListener(this); 
        btidea.setVisibility(View.GONE);

        pd = new ProgressDialog(this);

        // Created here, before onCreateContinued posts the delayed interstitial on it.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case MSG_DONELOAD:

                        break;
                }
            }
        };
    }

    /**
     * Builds the per-state view lists used by every toX method.
     */
    private void setList()
    {
        setButtonList.add(btNext);
        setButtonList.add(textview);
        
        startButtonList.add(ga);
        startButtonList.add(btAlbum);
        startButtonList.add(btPhoto);
        startButtonList.add(btBar);
        startButtonList.add(btClose);
        startButtonList.add(findViewById(R.id.button2));
        startButtonList.add(findViewById(R.id.button9));
        
        modelButtonList.add(nv);
        modelButtonList.add(wm);
        modelButtonList.add(btpremium);
        modelButtonList.add(btpattern);
        modelButtonList.add(om);  
        
        createButtonList.add(nailCreator);
        createButtonList.add(creatorBG);
    	
	    // Example: on a 720-pixel-wide screen each creator button is 180 wide and 60 high.
	    for(int i = 0; i < 5; i++)
	    {
	    	btCreator[i].setOnClickListener(this);    
	    	btCreator[i].setWidth(W/4);
	    	btCreator[i].setHeight((W/4)/3);
	    	createButtonList.add(btCreator[i]);
	    } 
    	for(int i = 0; i < 2; i++)
	    	createButtonList.add(tvCreator[i]);
    	
    	// btClose, btBar and nv also appear in other lists; see the order rule on the list fields.
    	finButtonList.add(btClose);
    	finButtonList.add(btBar);
    	finButtonList.add(nv);
    	finButtonList.add(btF);
    	finButtonList.add(fv);
    }
    
    private void resizeButton()
    {
        float ratio;
    	
    	// Sizes scale from screen width. Example with W 720: pWH 72, so the premium button is 72
    	// square and the pattern button 72 by 47.
    	int pWH = (int)(W*0.1f);	
        ViewGroup.LayoutParams layoutParams;
        layoutParams = btpremium.getLayoutParams();
        btpremium.getLayoutParams().height = pWH;
        layoutParams.width = pWH;
        
        textview.setHeight(H/7);
        btNext.setWidth(W/5);
        btRotate.setWidth(W/5);
        
        // Fixed width-to-height ratios keep the pattern and idea buttons in proportion to pWH.
        ratio = 0.6571429f;
        btpattern.setHeight(pWH);
        btpattern.setWidth((int)(pWH*ratio));
    
        ratio = 0.6875f;
        // Example with W 720: pWH becomes 65, giving the idea button 44 by 65.
        pWH = (int) (pWH*0.91f);
        btidea.setHeight(pWH);
        btidea.setWidth((int)(pWH*ratio));
        btidea.getLayoutParams().width = (int)(pWH*ratio);
        btidea.getLayoutParams().height = pWH;
	}
    
    private void setGallery()
    {
    	// The adapter reads info directly, so changes to info show after notifyDataSetChanged.
    	gaAdapter = new ImageAdapter(this, info);       
	    ga.setAdapter(gaAdapter); 

	    // A long press on any item asks to delete every saved model, not only the pressed one.
	    ga.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	        	askForDelete();
	            return false;
	        }
	    });
	    
	    ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	        	
		        // Picking another item marks the model new and first stores the current points
		        // into the saved model being left.
		        if(curModel!=position)
		        {
		        	processDialogStart();
		        	isnew = true;

		            if(curModel - models.length >=0 
		            		&& curModel - models.length < info.size() 
		            		&& nd.getBoundsPts() != null)
		            	info.get(curModel-models.length).saveBounds(nd.getBoundsPts());
		        }
		        else if(isModelResize)
		        {
		        	isnew = true;
		        	isModelResize = false;
		        }
	            // Built-in positions always open; saved positions open unless the item view
	            // reports isDead.
	            if(position < models.length)
	            {
	            	curModel = position;
	            	toModel();
	            	
	            }
	            else if(((TouchImageView)view).isDead)
		        {
		        	// A dead item is removed: its thumbnail bitmap is recycled, the entry dropped
		        	// and the gallery refreshed.
		        	curModel = -1;
		        	
		        	int index = position-models.length;
		        	info.get(index).bmp.recycle();
		        	info.remove(index);
	    	        ((BaseAdapter) ga.getAdapter()).notifyDataSetChanged();

		        }
	            else if(position - models.length < info.size())
	            {
	            	curModel = position;
	            	toModel();
	            	
	            }

	        }

	    });
    }

    /**
     * Shows a new photo full screen so the user can touch nail points; only the hint and next
     * button stay.
     */
    private void toSetBounds(Bitmap bmp, Vector2D[][] lastPts)
	{	
        
	    for(int i = 0; i < startButtonList.size(); i++)
	    	startButtonList.get(i).setVisibility(View.GONE);
	    for(int i = 0; i < finButtonList.size(); i++)
	    	finButtonList.get(i).setVisibility(View.GONE);   
	    for(int i = 0; i < createButtonList.size(); i++)
	    	createButtonList.get(i).setVisibility(View.GONE); 
	    for(int i = 0; i < modelButtonList.size(); i++)
	    	modelButtonList.get(i).setVisibility(View.GONE); 
        
        //keep the last points of the previous saved model
        if(curModel - models.length >=0 
        		&& curModel - models.length < info.size() 
        		&& lastPts != null)
        {
        	info.get(curModel-models.length).saveBounds(lastPts);
        	lastPts = null;
        }
        if(nd!=null)
        	nd.clear();

        try 
		{    
			// Kept so dialogSaveModel can write this photo after the points are set.
			newBmp = bmp;
            Drawable modelImg = new BitmapDrawable(getResources(), bmp);
            nd = new nailsDrawable(modelImg, nv, this);
        	nv.setDrawable(nd);
        	// While in this state, back abandons the photo and the next button checks nv.toNext.
        	curState = S_SETBOUNDS;
        	
    		btMenu.setVisibility(View.GONE);
        	btNext.setVisibility(View.VISIBLE);
        	textview.setVisibility(View.VISIBLE);
	        nv.setVisibility(View.VISIBLE);
			textview.setText("Please touch each nail (5 max). Use two fingers to zoom/move.");

		}    
        catch (OutOfMemoryError e) 
        {   
            e.printStackTrace();
            outOfMemory();
            System.gc();
        }
    }

    /**
     * Leaves point setting: shows the model lists, resets the wheel, menu and view, and selects
     * M_TOALL.
     */
    private void doneSetBounds()
    {
	    for(int i = 0; i < startButtonList.size(); i++)
	    	startButtonList.get(i).setVisibility(View.GONE);
	    for(int i = 0; i < finButtonList.size(); i++)
	    	finButtonList.get(i).setVisibility(View.GONE);   
	    for(int i = 0; i < createButtonList.size(); i++)
	    	createButtonList.get(i).setVisibility(View.GONE); 
	    for(int i = 0; i < modelButtonList.size(); i++)
	    	modelButtonList.get(i).setVisibility(View.VISIBLE); 
	    
    	// Both flags are reset so the model opens in plain editing.
    	nd.isCompare = false;
        nd.setadjust(false);
        wm.change(true);
        btMenu.setVisibility(View.VISIBLE);
        
    	textview.setVisibility(View.GONE);
    	btNext.setVisibility(View.GONE);
    	btRotate.setVisibility(View.GONE);
        om.reset();
        nv.reset();
       
        setMode(M_TOALL); 
        curState = S_MODEL;
    }
    
	/**
	 * Shows a one-button alert with the given text.
	 */
	private void showInfo(String str)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle(""); 
	    builder.setMessage(str);  
	    builder.setIcon(android.R.drawable.ic_dialog_alert);   

	    builder.setPositiveButton("ok",null);   
	         
	    builder.show(); 
	}
	
    /**
     * Writes bmp as PNG to the app's files directory under a name not yet taken and returns its
     * absolute path, or null on failure.
     */
    private String saveImage(Bitmap bmp, String dirName)
	{
    	String path = Environment.getExternalStorageDirectory().toString();
    	File myDir = getApplicationContext().getFilesDir();
		
        if (!myDir.exists()) {
        	myDir.mkdirs();
        }
        // The int cast keeps the low 32 bits of the time, so n may be negative; the loop below
        // only needs it to find a free name.
        int n = (int) System.currentTimeMillis();
        String fname = "Image_"+ n +".png";

        File file = new File (myDir, fname);
        while (file.exists()) {
            n ++;
            fname = "Image_"+ n +".png";
            file = new File (myDir, fname);
       }
		
        // A write that fails gives null: no path of a missing or partial file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 90, out))
                return null;
            out.flush();
       } catch (Exception e) {
            e.printStackTrace();
            return null;
       }
		
        return file.getAbsolutePath();
	}
	
	private void dialogSaveModel()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle("Save"); 
	    builder.setMessage("Save current image as model?");  
	    builder.setIcon(android.R.drawable.ic_dialog_alert);   

	    builder.setPositiveButton("yes",new DialogInterface.OnClickListener() {                            
	        public void onClick(DialogInterface dialog, int which) {                  
	        	// Both the photo and its points are needed; without either nothing is saved and
	        	// curModel is left unchanged.
	        	Vector2D [][] bounds = nd.getBoundsPts();
	            if(newBmp != null && bounds != null)
	            {
	                String path = saveImage(newBmp, modelDirName+"/");    
	                if (path == null)
	                {
	                    // Not written: the photo stays unsaved, as after "no".
	                    curModel = -2;
	                    return;
	                }
	                // Set before the add so it points at the new entry: with 6 models and 2 saved,
	                // curModel becomes 8, which is info entry 2 after the add.
	                curModel = info.size() + models.length;
	                info.add(new modelInfo(path, bounds));
	                ((BaseAdapter) ga.getAdapter()).notifyDataSetChanged();
	            }
	            System.gc();
	        }             
	     }); 
	     builder.setNegativeButton("no",new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	// Declining leaves the photo open but not tied to any saved model.
	        	curModel = -2;
                System.gc();
	        }
	    });   
	    builder.show(); 
	}
	
	/**
	 * Joins every model's getInfo text and overwrites savefilename in the files directory; dirname
	 * is not used in building the path.
	 */
	private void saveInfo(ArrayList<modelInfo> info, String dirname, String savefilename)
	{
		if(info != null)
		{
		    String data = new String();
			try {
				for(int i = 0; i < info.size(); i++)
				{
					// Each entry adds two lines, its image path and then its comma-separated
					// points.
					data += info.get(i).getInfo();
				}	
    
		    	String path = Environment.getExternalStorageDirectory().toString();
		    	File myDir = getFilesDir();
		        if (!myDir.exists()) {
		            myDir.mkdirs();
		        }
		    	File file = new File (myDir, savefilename);
	        	FileWriter write = new FileWriter(file);
		    	write.write(data);
		        write.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Reads pairs of lines, a path and then its points, and adds a modelInfo for each whole pair;
     * a missing file just logs and leaves info empty.
     */
    private void loadInfo(ArrayList<modelInfo> info, String dirname, String savefilename)
	{
		try {
            // One array is reused for every model; this works because saveBounds copies the rows
            // into a new array.
            Vector2D[][] bounds = new Vector2D[5][5];
            
			File myDir = getFilesDir();
            String path = myDir.getPath()+"/"+savefilename;
            String bmppath="";

            BufferedReader buf = new BufferedReader(new FileReader(path));
            // A path with no following points line ends the loop.
            while( (bmppath=buf.readLine()) != null)
            {
            	String tmp = buf.readLine();
                if(tmp==null)
                	break;
            	String [] data = tmp.split(",");

                // A row with fewer than 50 values holds no whole outline, so that model is skipped.
                if (data.length < 50)
                	continue;
                for(int i = 0; i < 5; i++)
            	{
					for(int j = 0; j < 10; j+=2)
					{
						// Ten values per nail, x then y: for nail 2 and j 4 this reads data[24]
						// and data[25] into bounds[2][2].
						float x = Float.valueOf(data[i*10+j]);
						float y = Float.valueOf(data[i*10+j+1]);
						bounds[i][j/2] =  new Vector2D(x, y);
					}
            	}
                
                // Decodes the thumbnail now; a failed decode shows a toast and leaves bmp null.
                modelInfo newinfo = new modelInfo(bmppath, bounds);
                info.add(newinfo);
            }
            buf.close();
            ((BaseAdapter) ga.getAdapter()).notifyDataSetChanged();
        } catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Confirms deleting all saved models; yes recycles their thumbnails and empties info, so the
	 * next saveInfo writes an empty file.
	 */
	private void askForDelete()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle("Delete"); 
	    builder.setMessage("Delete all image?");  
	    builder.setIcon(android.R.drawable.ic_dialog_alert);   

	    builder.setPositiveButton("yes",new DialogInterface.OnClickListener() {                            
	        public void onClick(DialogInterface dialog, int which) {                  
	        	for (int i = 0; i < info.size(); i++) {
	        		info.get(i).bmp.recycle();
	            }
	        	info.clear();
    	        ((BaseAdapter) ga.getAdapter()).notifyDataSetChanged();
    	        System.gc();
	        }             
	    });   
	     builder.setNegativeButton("no", null);   
	    builder.show(); 
	}
	
    
    /**
     * Replaces pd with a new cancelable progress dialog each call; processDialogEnd cancels
     * whichever is current.
     */
    public void processDialogStart()
    {
        if(pd == null){
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        
        pd = ProgressDialog.show(this, "Please Wait", "Processing...", true,true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        
    }
    
    public void processDialogEnd()
    {
        if(pd != null){
            pd.cancel();
        }
    }
	
	/**
	 * Short toast on the base context, so it can be called from nested classes.
	 */
	public void showLog(String str)
	{
    	Toast.makeText(getBaseContext(), str, Toast.LENGTH_SHORT).show();
	}
	
	public void showLogLong(String str)
	{
    	Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Lowers the decode budget for the rest of the session. lowMemoryLevel rises to at most
	 * MAX_MEMORY_LEVEL and the pixel cap drops to SMALL_IMG squared. Custom nails are dropped and
	 * the screen returns to start.
	 */
	public void outOfMemory()
	{
    	showLog("Out of memory. Resize image and delete nails pattern to release memory.");
    	lowMemoryLevel++;
    	if(lowMemoryLevel > MAX_MEMORY_LEVEL) lowMemoryLevel = MAX_MEMORY_LEVEL;
    	// See isModelResize: lets the current item reload at the smaller size.
    	isModelResize = true;
    	BitmapUtils.setDefaultPixelCount(SMALL_IMG*SMALL_IMG, MEMORY_LIMIT);

		toStart();
		// Runs after the start screen is shown, dropping custom nails and, when a model was
		// loaded, the selection.
		freeMemory();
	}
	
	/**
	 * Clearing curModel forces a new gallery pick before toModel will open anything.
	 */
	public void freeMemory()
	{
		if(wm!=null) wm.removeCustomNails();

        if (nd != null)
            curModel = -1;
	}
	
	/**
	 * Copies the outer arrays, sized from the first row, while the Vector2D objects themselves
	 * stay shared with pts.
	 */
	private Vector2D [][] deepCopyPts(Vector2D [][] pts)
	{
        Vector2D [][] lastPts = new Vector2D[pts.length][pts[0].length];
    	    	
    	if(lastPts != null)
    	{
    		for(int i = 0; i < lastPts.length; i++)
                for(int j = 0; j < lastPts[0].length; j++)
	    		{
                    lastPts[i][j] = pts[i][j];
                }
    	}
    	else
    	{
    		lastPts = null;
    	}
			
		return lastPts;
	}

    /**
     * A BitmapDrawable returns its own bitmap; any other drawable is drawn into a new ARGB_8888
     * bitmap of its intrinsic size, which must be positive for createBitmap.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {   
        Bitmap bitmap = null;    
        
        if (drawable instanceof BitmapDrawable) {     
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;    
            return bitmapDrawable.getBitmap(); 
        }   

        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),           
        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888 );        
        Canvas canvas = new Canvas(bitmap);        
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());      
        drawable.draw(canvas);        
        return bitmap;   
     }
    
	/**
	 * Reads the asset's size first without decoding pixels, then decodes it once with a
	 * power-of-two sample size.
	 */
	public Bitmap decodeFile(String assetName, Bitmap.Config config, int REQUIRED_SIZE)
	{
		Bitmap returnBitmap = null;
		try 
		{
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        InputStream in = getAssets().open(assetName);
	        BitmapFactory.decodeStream(in,null,o);
	        in.close();

	        //Find the scale value, a power of 2
	        int scale=1;
	        // Halves until a side drops below REQUIRED_SIZE. Example 2000 by 1500 with 500: scale
	        // 1, 2, 4, stop at 500 by 375, so the result is about 500 by 375.
	        while(o.outWidth/scale >= REQUIRED_SIZE && o.outHeight/scale >= REQUIRED_SIZE)
	        {
	            scale*=2;
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize= scale;
	        o2.inPreferredConfig = config;
	        in = getAssets().open(assetName);
	        returnBitmap = BitmapFactory.decodeStream(in,null,o2);
	        in.close();

	   
		} 
        catch (FileNotFoundException e) 
        {
            throw new RuntimeException("File not found", e);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            throw new RuntimeException("File not found", e);
        }
		return returnBitmap;
	}
    
    /**
     * Decodes at the given sample size, unscaled by screen density; each retry after running out
     * of memory doubles it, e.g. 2 then 4 then 8.
     */
    public static Bitmap getImageFromStream(InputStream in, int scale)
    {
         Bitmap image = null;

         BitmapFactory.Options opts = new BitmapFactory.Options();
         opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
         if(scale!=1)
        	 opts.inSampleSize=scale;
         opts.inScaled = false;

         System.gc();
         // Marks the start so a failed decode can rewind; if the stream cannot reset, the method
         // returns null.
         in.mark(Integer.MAX_VALUE);
         try
         {
              image = BitmapFactory.decodeStream(in, null,opts);
         }
         catch (OutOfMemoryError e)
         {
              // On OutOfMemoryError the decode is retried with twice the sample size, from the
              // start of the stream again.
              try
              {
                   in.reset();
              }
              catch (IOException e2)
              {
                   return null;
              }
              image = MainActivity.getImageFromStream(in,scale*2);
         }
         
         return image;
    }
	
	/**
	 * Serves gallery items: the built-in models first, then one item per saved model in
	 * bitmapList.
	 */
	public class ImageAdapter extends BaseAdapter
	{
	    private Activity cont;
	    public int imgH = 0;
	    boolean isFirst = true;
	    ArrayList<modelInfo> bitmapList;
	 
	    public ImageAdapter(Activity c, ArrayList<modelInfo> bitmapList)
	    {
	        cont = c;
	        // Reads and recycles the styled attributes without using any value.
	        TypedArray typArray = obtainStyledAttributes(R.styleable.Gallery1);
	        typArray.recycle();  
	        this.bitmapList = bitmapList;
	    }
	 
	    public int getCount()
	    {
	        // Built-in models plus saved models; e.g. 6 assets and 2 saved give 8 items.
	        return models.length + bitmapList.size();
	    }
	 
	    public Object getItem(int position)
	    {
	        return position;
	    }
	 
	    public long getItemId(int position)
	    {
	        return position;
	    }
	 
	    public View getView(int position, View convertView, ViewGroup parent)
	    {      
	    	TouchImageView iv; 
	    	int h,w;
            try
            {
                // Positions from models.length on map to bitmapList[position - models.length].
                if(position < models.length)
                {
                    iv = new TouchImageView(cont , models[position]);
                    // Built-in assets are sized as 900 by 681 for the width calculation below.
                    h = 681;
                    w = 900;
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                else
                {
                    position -= models.length;
                    iv = new TouchImageView(cont , bitmapList.get(position).bmp, imgH);
                    w = bitmapList.get(position).bmp.getWidth();
                    h= bitmapList.get(position).bmp.getHeight();
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    
                }
                if(imgH==0)
                    iv.setLayoutParams(new Gallery.LayoutParams(370, 250)); 
                else
                {
                    // Width keeps the image's aspect ratio plus ten percent. Example imgH 200, w
                    // 900, h 681: 200*900/681 is 264 in integer math, times 1.1 gives 290.
                    iv.setLayoutParams(new Gallery.LayoutParams((int)(imgH*w/h*1.1f), imgH)); 
                    // Refreshes the gallery once after imgH is first set, so all items are laid
                    // out at the new height.
                    if(isFirst)
                    {
                        notifyDataSetChanged();
                        isFirst = false;
                    }
                }
            }
            catch (OutOfMemoryError e) 
            {
                // Out of memory while building an item: lowers memory use, then builds it once
                // more with the same steps.
                e.printStackTrace();
                outOfMemory();
                System.gc();

                System.gc();
                if(position < models.length)
                {
                    iv = new TouchImageView(cont , models[position]);
                    h = 681;
                    w = 900;
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                else
                {
                    position -= models.length;
                    iv = new TouchImageView(cont , bitmapList.get(position).bmp, imgH);
                    w = bitmapList.get(position).bmp.getWidth();
                    h= bitmapList.get(position).bmp.getHeight();
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

                }
                if(imgH==0)
                    iv.setLayoutParams(new Gallery.LayoutParams(370, 250));
                else
                {
                    iv.setLayoutParams(new Gallery.LayoutParams((int)(imgH*w/h*1.1f), imgH));
                }


            }
	        return iv;
	    }
	    
	    /**
	     * Sets the item height used by getView; 0 keeps the fixed 370 by 250 size.
	     */
	    public void setH(int height)
	    {
	    	imgH = height;
	    }
	}
	
	/**
	 * One saved model: its image path, its 5 by 5 nail points and a small thumbnail.
	 */
	public class modelInfo
	{
		public Bitmap bmp;
		public Vector2D [][] bounds;
		public String bmppath;
		
		public modelInfo(String bmppath, Vector2D[][] bounds)
		{
            this.bmppath = bmppath;
            // Points are stored before decoding, so a failed thumbnail still keeps them.
            saveBounds(bounds);
            try
            {
                // Thumbnail decode with size argument 400; a missing file resets the selection and
                // returns to the start screen.
                bmp = BitmapUtils.getMutableImageFromFile(bmppath, 400);
            }
            catch (OutOfMemoryError e) 
            {
                e.printStackTrace();
                outOfMemory();
            }
            catch (FileNotFoundException e) 
            {
                e.printStackTrace();
                DialogUtils.makeToast("Can't load model file");
                curModel = -1;
                toStart();
            }
            catch (IOException e){
            	DialogUtils.makeToast("Can't load model file");
                curModel = -1;
                toStart();
            }
		}
		
		/**
		 * Decodes the full photo under the current pixel cap each call; returns null if any
		 * failure is caught.
		 */
		public Bitmap getModelImage() 
		{
            Bitmap tmp = null;
			try
            {
                tmp = BitmapUtils.getMutableImageFromFileWPC(bmppath, BitmapUtils.getDefaultMaxPixelCount());
            } 
			catch (OutOfMemoryError e) 
			{
            	outOfMemory();
	        }
            catch (FileNotFoundException e) 
            {
                e.printStackTrace();
                DialogUtils.makeToast("Model file not found.");
                curModel = -1;
                toStart();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
                DialogUtils.makeToast("????.");
                curModel = -1;
                toStart();
            }
			return tmp;
		}
		
		/**
		 * Copies the array shape, sized from the first row, so later changes to the caller's
		 * arrays do not change this model.
		 */
		public void saveBounds(Vector2D[][] bounds)
		{
            this.bounds = new Vector2D[bounds.length][bounds[0].length];
			for(int i = 0; i < bounds.length; i++)
			{
				for(int j = 0; j < bounds[0].length; j++){
                    this.bounds[i][j] = bounds[i][j];
                }
			}
		}
		
		/**
		 * Writes the path line and then every point as x,y, ending with a comma; loadInfo reads
		 * the same format.
		 */
		public String getInfo()
		{
			// Locale.US keeps a dot as decimal mark, so the comma split and Float.valueOf in
			// loadInfo read the numbers back.
			String ret = String.format(Locale.US, "%s\n", bmppath);
			for(int i = 0; i < bounds.length; i++)
			{
				for(int j = 0; j < bounds[0].length; j++){
					Vector2D v = bounds[i][j];
					ret += String.format(Locale.US, "%f,%f,", v.x, v.y);
				}
			}
			ret += "\n";
			return ret;
		}
	}

	/**
	 * Creates the shared JNI helper; onCreate calls it before any other native use.
	 */
	private JNIHelper initJNIHelper() 
    {
        jniHelper = JNIHelper.init(this);
        return JNIHelper.shared();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu key press is swallowed so that only its release opens the drawer.
        if (keyCode == KeyEvent.KEYCODE_MENU && mModiPageDrawer!=null)
        {
            return true;    //do nothing
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // On release of the menu key, opens the side drawer set up in onCreate.
        if (keyCode == KeyEvent.KEYCODE_MENU && mModiPageDrawer!=null)
        {
            mModiPageDrawer.openDrawer();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
