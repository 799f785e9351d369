/*
 * Draws a bottom toolbar whose buttons are hot spots on its background image, and turns touches
 * into calls on the owning MainActivity that depend on its state. Each touch becomes a fraction of
 * the view size. getButton matches it to the nearest of seven stored centres, and in S_FIN it
 * remaps some of them to share actions. A CountDownTimer, restarted on each press or move, keeps
 * invalidating the view so drawCircle can show a highlight circle on the pressed spot and fade it
 * after release. Save, share and Facebook actions fetch the edited image on a worker thread and
 * report through a Handler, which shows messages or opens a share chooser. Most fields are static,
 * so every instance shares the positions, the highlight bitmap and the touch state.
 */
package com.selverel.nails;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.facebook.android.Facebook;
import com.selverel.libs.facebook.FacebookHelper;
import com.selverel.math.Vector2D;
import com.selverel.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

public class BottomMenu extends Button {
	private static final String TAG="BottomMenu";

	private static int screenWidth;
	private static int screenHeight;

	/**
	 * Fixed height-to-width ratio of the bar. onMeasure uses it to size the view, and getButton
	 * uses it to turn vertical fractions into width units.
	 */
	static public double rax = 0.2734375; // height/width
	static public double rax_ellipse = 0.1015625; // height/width

	/**
	 * Button centres as fractions of view width (x) and height (y), indexed by the T_ constants.
	 * Filled in init and nulled by clear.
	 */
	private static Vector2D[] buttonPos;

	/**
	 * Upper bound on the squared distance in width units, so a touch counts within about 0.141 of
	 * the view width (the square root of 0.02) from a centre.
	 */
	private static float touchRange = 0.02f;

	private static final int T_NEW_PHOTO = 0;
	private static final int T_MODE = 1;
	private static final int T_FINALIZE = 2;
	private static final int T_CLEAR = 3;
	private static final int T_UNDO = 4;
	private static final int T_ADJUST = 5;
	private static final int T_COMPARE = 6;
	private static final int T_TWITTER = 7;
	private static final int T_EMAIL = 8;
	private static final int T_FACEBOOK = 9;
	private static final int T_SAVE = 10;

	private static final int T_NOTHING = -1;
	private static int buttonTypeStart = T_NOTHING;
	/**
	 * buttonType is the spot highlighted now and buttonTypeLast the one still fading. isButtonUp
	 * tells drawCircle to drop the highlight after its next full-alpha frame.
	 */
	private static int buttonType = T_NOTHING;
	private static int buttonTypeLast = T_NOTHING;
	private static boolean isButtonUp = true;

	private static Bitmap imgCircle = null;
	/**
	 * Highlight size as a fraction of view width, used for both sides of the bitmap so the circle
	 * stays round.
	 */
	private static float circleRadii = 0.14f;
	/**
	 * Alpha lost per redraw after release: 255 becomes 215, 175, 135, 95, 55, 15, then -25 stops
	 * drawing, which gives six fading frames.
	 */
	static private final int ALPHA_STEP = 40;

	private static int circle_alpha = 0;

	/**
	 * Restarted on every press and move. Its ticks drive the redraws that animate the highlight.
	 */
	private CountDownTimer timer1;

	static private final long SLIDE_TIME = 100;
	static private final long SLIDE_TIME_INTERVAL = 13;
	static private final int VIEW_UPDATE_MS = 50;

	private Handler handler;
	private Timer timer;

	/**
	 * Path of the last image written by alertShare. It is set on a worker thread and read in the
	 * handler.
	 */
	private String savepath;

	private MainActivity parentActivity;

	private static final int MSG_DONESAVE = 0;
	private static final int MSG_DONESHARESAVE = 1;
	private static final int MSG_DONEFACEBOOK = 2;
	private static final int MSG_OUTOFMEMORY = 3;

	public Facebook facebook;

	/**
	 * Releases the highlight bitmap and the positions and stops the timer. These fields are
	 * static, so they are dropped for every instance, not just this one.
	 */
	public void clear() {
		if (imgCircle != null) {
			imgCircle.recycle();
			imgCircle = null;
		}
		buttonPos = null;
		timer.cancel();
		handler = null;
		timer = null;
		System.gc();
	}

	/**
	 * The context must be a MainActivity, or the cast throws.
	 */
	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		parentActivity = (MainActivity) context;
		init();
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCircle(canvas);
	}

	/**
	 * Keeps the given width and forces the height to exactly rax times it, ignoring the height
	 * spec. A width of 1280 gives a height of 350.
	 */
	public void onMeasure(int w, int h) {
		int mw = MeasureSpec.getSize(w);
		mw = MeasureSpec.makeMeasureSpec((int) (rax * mw),
				MeasureSpec.EXACTLY);
		super.onMeasure(w, mw);
	}

	/**
	 * Stores the size for touch normalization and drawing, then rescales the highlight to
	 * circleRadii of the width: 179 px square at a width of 1280.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		screenWidth = w;
		screenHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
		imgCircle = getImage(R.drawable.circle,
				(int) (circleRadii * screenWidth),
				(int) (circleRadii * screenWidth));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		// Converts touch coordinates to fractions of the view size, in the same units as
		// buttonPos.
		final float x = (float) (event.getX() / (double) screenWidth);
		final float y = (float) (event.getY() / (double) screenHeight);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			buttonType = getButton(new Vector2D(x, y), touchRange);
			// in S_ADJUST only the adjust button responds
			if (MainActivity.curState == MainActivity.S_ADJUST) {
				if(buttonType != T_ADJUST)
				{					
					buttonType = T_NOTHING;
					// Returning true still consumes the press, so the gesture stays with this view
					// while every other button stays inert.
					return ret;
				}
			}
			buttonTypeStart = buttonType;
			isButtonUp = false;
			
			// start restarts the 2.1 s countdown, so redraws keep coming while the finger is down
			// or moving.
			timer1.start();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isButtonUp = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			timer1.start();
			isButtonUp = false;
		} else {

			// ACTION_DOWN is neither UP nor MOVE, so the press itself reaches this switch and the
			// action runs at touch-down. UP and MOVE only update the highlight state.
			switch (buttonType) {
			case T_NEW_PHOTO:
				actionNewphoto();
				break;
			case T_FINALIZE:
				actionFinalize();
				break;
			case T_MODE:
				actionMode();
				break;
			case T_CLEAR:
				actionClear();
				break;
			case T_UNDO:
				actionUndo();
				break;
			case T_ADJUST:
				actionAdjust();
				break;				
			case T_COMPARE:
				actionCompare();
				break;
			case T_TWITTER:
				actionTwitter();
				break;
			case T_EMAIL:
				actionEmail();
				break;
			case T_FACEBOOK:
				actionFacebook();
				break;
			case T_SAVE:
				actionSave();
				break;
			case T_NOTHING:
				if (MainActivity.curState != MainActivity.S_ADJUST) {
					// Returning false on an unmatched touch-down outside S_ADJUST leaves the event
					// unconsumed, and Android then sends this view no more events of that gesture.
					ret = false;
				}
				break;
			default:
				break;
			}
		}
		return ret;
	}

	public void setParentActivity(MainActivity ma) {
		parentActivity = ma;
	}

	/**
	 * Picks the nearest of the first seven centres whose squared distance is below range, with y
	 * scaled by rax into width units, and returns T_NOTHING if none qualifies. For a touch at
	 * (0.12, 0.68): dx is 0.0106 and dy is 0.0020 times 0.273, about 0.0006. The squared sum is
	 * about 0.00011, so T_NEW_PHOTO wins. The share types need no slot in this loop because they
	 * sit on the same spots as other buttons.
	 */
	private int getButton(Vector2D point, float range) {
		int ret = T_NOTHING;
		double mindis = 10000;
		for (int i = 0; i < 7; i++) {
			float disx = Math.abs((point.x - buttonPos[i].x));
			float disy = (float) (Math.abs((point.y - buttonPos[i].y)) * rax);
			double dis = disx * disx + disy * disy;
			// Both tests are needed. range rejects far touches, and mindis picks the closer centre
			// where zones overlap, as with NEW_PHOTO and MODE, which are only 0.17 apart.
			if (dis < range && dis < mindis) {
				mindis = dis;
				ret = i;
			}
		}
		// in S_FIN the same positions map to the share buttons
		if (MainActivity.curState == MainActivity.S_FIN) {
			switch (ret) {
			case T_MODE:
				ret = T_EMAIL;
				break;
			case T_CLEAR:
				ret = T_TWITTER;
				break;
			case T_UNDO:
				ret = T_FACEBOOK;
				break;
			case T_ADJUST:
				ret = T_SAVE;
				break;				
			default:
				break;
			}
		}
		return ret;
	}

	/**
	 * Draws the highlight at full alpha, offset by half its size so it is centred on the pressed
	 * spot. The size is width-based on both axes. Once isButtonUp is set, the frame after the
	 * press clears buttonType. Each later frame then fades the circle at buttonTypeLast by
	 * ALPHA_STEP until alpha reaches zero or below. If a button is pressed while the bitmap is
	 * missing, the bitmap is reloaded and shows on the following frame.
	 */
	private void drawCircle(Canvas canvas) {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		if (imgCircle != null && buttonType != T_NOTHING) {
			buttonTypeLast = buttonType;
			circle_alpha = 255;
			paint.setAlpha(circle_alpha);
			canvas.drawBitmap(imgCircle, buttonPos[buttonType].x * screenWidth
					- circleRadii * screenWidth / 2, buttonPos[buttonType].y
					* screenHeight - circleRadii * screenWidth / 2, paint);
			if (isButtonUp) {
				buttonType = T_NOTHING;
			}
		} else {
			if (buttonType == T_NOTHING) {
				circle_alpha -= ALPHA_STEP;
				if (circle_alpha > 0) {
					paint.setAlpha(circle_alpha);
					canvas.drawBitmap(imgCircle, buttonPos[buttonTypeLast].x
							* screenWidth - circleRadii * screenWidth / 2,
							buttonPos[buttonTypeLast].y * screenHeight
									- circleRadii * screenWidth / 2, paint);
				}
			} else {
				imgCircle = getImage(R.drawable.circle,
						(int) (circleRadii * screenWidth),
						(int) (circleRadii * screenWidth));
			}
		}
	}

	/**
	 * Builds the shared button positions, the message handler and the redraw timer. It runs from
	 * the constructor, so all of them exist before the first touch.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {
		this.setWillNotCacheDrawing(true);
		this.setDrawingCacheEnabled(false);
		
		// Sized for all eleven T_ constants, so drawCircle can index by any button type, including
		// the remapped share types.
		buttonPos = new Vector2D[11];
		buttonPos[T_NEW_PHOTO] = new Vector2D(0.109375f, 0.6779661f);
		buttonPos[T_MODE] = new Vector2D(0.28125f, 0.6779661f);
		buttonPos[T_FINALIZE] = new Vector2D(0.5f, 0.56497175f);
		buttonPos[T_CLEAR] = new Vector2D(0.3125f, 0.28248587f);
		buttonPos[T_UNDO] = new Vector2D(0.6875f, 0.28248587f);
		buttonPos[T_ADJUST] = new Vector2D(0.703125f, 0.6779661f);
		buttonPos[T_COMPARE] = new Vector2D(0.875f, 0.6779661f);
		// Share buttons reuse the slots of the buttons they replace in S_FIN, so the highlight
		// lands on the same spot.
		buttonPos[T_TWITTER] = new Vector2D(buttonPos[T_CLEAR]);
		buttonPos[T_EMAIL] = new Vector2D(buttonPos[T_MODE]);
		buttonPos[T_FACEBOOK] = new Vector2D(buttonPos[T_UNDO]);
		buttonPos[T_SAVE] = new Vector2D(buttonPos[T_ADJUST]);

		// Bound to the looper of the thread that builds the view. Worker threads send it messages
		// so that dialogs, toasts and the share chooser start on that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DONESAVE:
					if (savepath != null) {
						parentActivity.showLog("Image saved in " + savepath);
					}
					break;
				case MSG_DONESHARESAVE:
					if (savepath != null) {
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);
						// The share target reads the PNG through a file URI built from the path
						// saveImage returned.
						Uri screenshotUri = Uri.parse("file://" + savepath);
						sharingIntent.setType("image/png");
						sharingIntent.putExtra(Intent.EXTRA_STREAM,
								screenshotUri);
						parentActivity
								.startActivity(Intent.createChooser(
										sharingIntent, "Share image using"));
					}
					break;
				case MSG_DONEFACEBOOK:
					break;
				case MSG_OUTOFMEMORY:
					parentActivity
							.showLog("can't save image, out of memory.");
					break;
				default:
					super.handleMessage(msg);
				}
			}
		};

		timer = new Timer();
		// Each tick invalidates the view, giving about 160 redraws per 2.1 s run. These are the
		// frames drawCircle uses to hold and fade the highlight.
		timer1 = new CountDownTimer(2100,
				SLIDE_TIME_INTERVAL) {
			public void onTick(long millisUntilFinished) {
				invalidate();
			}

			public void onFinish() {
			}
		};

	}

	private Bitmap getImage(int id, int width, int height) {
		// Decodes the full resource, scales it, then recycles the full-size copy so only the
		// scaled bitmap is kept. At the resource's own size the scaled bitmap is the same one.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
		Bitmap img = Bitmap.createScaledBitmap(bmp, width, height, true);
		if (img != bmp)
			bmp.recycle();
		return img;
	}

	private void actionNewphoto() {

		// In S_START every button goes to toModel.
		switch (MainActivity.curState) {
		case MainActivity.S_START:
			parentActivity.toModel();
			break;
		case MainActivity.S_MODEL:
			parentActivity.toStart();
			break;
		case MainActivity.S_FIN:
			parentActivity.toStart();
			break;
		default:
			break;
		}
	}

	/**
	 * In S_MODEL this opens the mode picker. Other states apart from S_START ignore the press.
	 */
	private void actionMode() {
		switch (MainActivity.curState) {
		case MainActivity.S_START:
			parentActivity.toModel();
			break;
		case MainActivity.S_MODEL:
			alertMode();
			break;
		default:
			break;
		}
	}

	private void actionClear() {
		switch (MainActivity.curState) {
		case MainActivity.S_START:
			parentActivity.toModel();
			break;
		case MainActivity.S_MODEL:
			alertClear();
			break;
		default:
			break;
		}
	}
	/**
	 * Toggles between the model and finalize screens: S_MODEL goes to toFin, and S_FIN goes back
	 * through toModel.
	 */
	private void actionFinalize() {
		switch (MainActivity.curState) {
		case MainActivity.S_START:
			parentActivity.toModel();
			break;
		case MainActivity.S_MODEL:
			parentActivity.toFin();
			break;
		case MainActivity.S_FIN:
			parentActivity.toModel();
			break;
		default:
			break;
		}
	}
	private void actionUndo() {
		switch (MainActivity.curState) {
		case MainActivity.S_START:
			parentActivity.toModel();
			break;
		case MainActivity.S_MODEL:
			parentActivity.modelUndo();
			break;
		default:
			break;
		}
	}
	/**
	 * Enters adjust from S_MODEL and leaves it again from S_ADJUST. In S_ADJUST this is the only
	 * button onTouchEvent lets through.
	 */
	private void actionAdjust() {
		switch (MainActivity.curState) {
		case MainActivity.S_START:
			parentActivity.toModel();
			break;
		case MainActivity.S_MODEL:
			parentActivity.toAdjust();
			break;
		case MainActivity.S_ADJUST:
			parentActivity.toModel();
			break;
		default:
			break;
		}
	}
	/**
	 * Compare works only in S_MODEL, and only once the activity's nd view exists.
	 */
	private void actionCompare() {
		switch (MainActivity.curState) {
		case MainActivity.S_START:
			parentActivity.toModel();
			break;
		case MainActivity.S_MODEL:
			if (parentActivity.nd != null) {
				parentActivity.nd.setCompare();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Twitter and email both open the generic share chooser through alertShare, not a specific
	 * app.
	 */
	private void actionTwitter() {
		alertShare();
	}

	private void actionEmail() {
		alertShare();
	}

	private void actionFacebook() {
		askForFacebook();
	}

	/**
	 * Fetches the image on a worker thread, then posts the write to the handler 5 ms later, so
	 * saveToPictures and processDialogEnd run on the handler's thread. A null image is reported as
	 * out of memory instead.
	 */
	private void actionSave() {
		parentActivity.processDialogStart();
		Thread thread = new Thread() {
			@Override
			public void run() {
				final Bitmap bmpFin = parentActivity.nv.getImg();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (bmpFin != null) {

							savepath = null;
							BitmapUtils.saveToPictures(parentActivity, bmpFin,
									"VirtualNailSalon_");
							parentActivity.processDialogEnd();
						} else {
							parentActivity.processDialogEnd();
							handler.sendEmptyMessage(MSG_OUTOFMEMORY);
						}
					}
				}, 5);
			}
		};

		thread.start();
	}

	/**
	 * Builds the list here but creates and shows the dialog through runOnUiThread. The tapped
	 * index, 0 to 2 in the order listed, goes to setMode.
	 */
	public void alertMode() {

		final CharSequence[] items = { "Apply to All Nails",
				"Apply to One Nails", "Freeform Draw" };
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		builder.setTitle("Please select a mode:");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				parentActivity.setMode(i);
			}
		});

		parentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

	}

	/**
	 * The tapped index is passed to nv.clear: 0 for drawings, 1 for everything.
	 */
	public void alertClear() {

		CharSequence items[] = { "Clear Drawings", "Clear All" };
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		builder.setTitle("What do you want to clear?");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				parentActivity.nv.clear(which);
			}

		});

		parentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

	}

	/**
	 * On a worker thread, fetches the finished image and writes it under saved_img in external
	 * storage. If the write succeeded, it messages the handler to open the share chooser. A null
	 * image sends the out-of-memory message instead.
	 */
	public void alertShare() {
		parentActivity.processDialogStart();
		Thread thread = new Thread() {
			@Override
			public void run() {
				final Bitmap bmpFin = parentActivity.nv.getImg();
				if (bmpFin != null) {
					// Assigned before the message is sent, so the handler reads this save's path.
					savepath = saveImage(bmpFin, "/saved_img/");
					parentActivity.processDialogEnd();
					if (savepath != null) {
						handler.sendEmptyMessage(MSG_DONESHARESAVE);
					}

				} else {
					parentActivity.processDialogEnd();
					handler.sendEmptyMessage(MSG_OUTOFMEMORY);
				}
			}
		};

		thread.start();
	}

	/**
	 * Writes bmp as a PNG into dirName under external storage, creating the folder if needed.
	 * Returns the absolute path, or null if encoding or writing fails.
	 */
	private String saveImage(Bitmap bmp, String dirName) {

		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File myDir = new File(extStorageDirectory + dirName);
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		// Create new file
		int n = (int) System.currentTimeMillis();
		String fname = "Image_" + n + ".png";
		File file = new File(myDir, fname);
		while (file.exists()) {
			n++;
			fname = "Image_" + n + ".png";
			file = new File(myDir, fname);
		}

		// Output
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 90 has no effect. A false return means
			// encoding failed.
			if (!bmp.compress(Bitmap.CompressFormat.PNG, 90, out))
				return null;
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Null when the write failed, so no share is offered for a missing or broken file.
		return file.getAbsolutePath();
	}

	/**
	 * Asks for confirmation. Only ok starts postOnFb, and cancel just closes the dialog.
	 */
	public void askForFacebook() {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		builder.setTitle("Facebook");
		builder.setMessage("Upload to Facebook?");
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				postOnFb();
				System.gc();
			}
		});

		builder.setNegativeButton("cancel", null);
		builder.show();
	}


	/**
	 * Fetches the image off the handler's thread, then posts the dialog dismissal to the handler
	 * together with either the upload through FacebookHelper or the out-of-memory message.
	 */
	private void postOnFb() {
		parentActivity.processDialogStart();
		Thread thread = new Thread() {
			@Override
			public void run() {
				final Bitmap bmpFin = parentActivity.nv.getImg();
				if (bmpFin != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							parentActivity.processDialogEnd();
							FacebookHelper.uploadPhoto(parentActivity, bmpFin);
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							parentActivity.processDialogEnd();
							handler.sendEmptyMessage(MSG_OUTOFMEMORY);
						}
					});
				}
			}
		};

		thread.start();

	}

}
