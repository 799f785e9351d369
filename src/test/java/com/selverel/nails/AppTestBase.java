package com.selverel.nails;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.selverel.math.Vector2D;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Starts the app from its launcher and drives it with real MotionEvents on its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	/** SplashScreenActivity, then the MainActivity it starts, as the phone would run them. */
	protected MainActivity launch() {
		Robolectric.setupContentProvider(MediaStoreOfThePhone.class, MediaStore.AUTHORITY);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	@After
	public void finishActivity() {
		// The native shading settings outlive the activity: back to the options panel's middle.
		NailsJNI.sdepth(63);
		NailsJNI.sshineP1(127);
		NailsJNI.sshineP2(63);
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
		controller = null;
	}

	/** Lets posted work, delayed work and the paint worker run to the end. */
	protected void settle() {
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (activity != null && activity.nd != null)
				activity.nd.mThread.waitForIdle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * A finger down and up 50 ms later at one point of the view, as shown on the screen. The app
	 * times taps by the wall clock too, so 20 ms of real time pass between them.
	 */
	protected void tap(View v, float x, float y) {
		drawScreen();
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		touch(v, MotionEvent.ACTION_UP, x, y);
		settle();
	}

	/** A one-finger stroke through the given view points, 40 ms apart. */
	protected void stroke(View v, float[][] points) {
		drawScreen();
		touch(v, MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
		for (int i = 1; i < points.length; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			touch(v, MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
			if (activity.nd != null)
				activity.nd.mThread.waitForIdle();
		}
		touch(v, MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
		settle();
	}

	/** Taps gallery entry position, scrolled into view first. */
	protected void pickModel(int position) {
		Gallery ga = activity.findViewById(R.id.Gallery01);
		ga.setSelection(position);
		settle();
		View item = ga.getChildAt(position - ga.getFirstVisiblePosition());
		tap(ga, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
	}

	/** Taps bottom menu hot spot i of BottomMenu.buttonPos. */
	protected void menu(int i) throws Exception {
		Field f = BottomMenu.class.getDeclaredField("buttonPos");
		f.setAccessible(true);
		Vector2D p = ((Vector2D[]) f.get(null))[i];
		View bm = activity.findViewById(R.id.BottomMenu1);
		tap(bm, p.x * bm.getWidth(), p.y * bm.getHeight());
	}

	/**
	 * A view point of the wheel at screen angle (index + offset) item arcs from the top, at
	 * distance mag from the wheel's centre, inverted from WheelDrawable's own geometry.
	 */
	protected float[] wheelPoint(double index, double magFromItemStart) {
		WheelMenu wm = activity.wm;
		drawScreen();
		WheelDrawable wd = wm.wheel;
		int w = wm.getWidth(), h = wm.getHeight();
		double r0 = wd.startLength;
		double e = BottomMenu.rax_ellipse * w;
		double cx = w / 2.0, cy = h + r0 - BottomMenu.rax * w;
		boolean nails = wd.items == wd.nailItems;
		double arc = (nails ? 0.9 : 1.1) * wd.items.get(0).bounds.height() / r0;
		int n = wd.items.size();
		// Items past half the ring sit left of the top.
		double theta = (index * 2 > n ? index - n : index) * arc;
		double target = r0 + magFromItemStart, r = target + e;
		for (int i = 0; i < 30; i++) {
			double mag = Math.hypot(r * Math.sin(theta), e - r * Math.cos(theta));
			r += target - mag;
		}
		return new float[] { (float) (cx + r * Math.sin(theta)), (float) (cy + e - r * Math.cos(theta)) };
	}

	/** Taps wheel item index in the middle of its ring. */
	protected void wheel(int index) {
		float[] p = wheelPoint(index, activity.wm.wheel.items.get(0).bounds.width() / 2.0);
		tap(activity.wm, p[0], p[1]);
	}

	protected AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Chooses item i of the newest list dialog. */
	protected void chooseItem(int i) {
		shadowOf(latestDialog()).clickOnItem(i);
		settle();
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the newest dialog. */
	protected void pressButton(int which) {
		latestDialog().getButton(which).performClick();
		settle();
	}

	/** Draws the whole window, as the phone shows it. */
	protected Bitmap drawScreen() {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	protected File screenshot(File file) throws Exception {
		file.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		drawScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsoluteFile();
	}

	/** Answers the newest started activity (camera or album) with the image file, as the phone would. */
	protected void answer(File image) throws Exception {
		Intent request = shadowOf(activity).getNextStartedActivity();
		Intent result = new Intent();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
			Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(image.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else
			result.setData(Uri.fromFile(image.getAbsoluteFile()));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		settle();
	}

	/** A PNG file of one plain colour. */
	protected File imageFile(String name, int colour, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		File f = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** A key pressed and released, as the phone delivers it. */
	protected void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		settle();
	}

	/** The centre of nail i in model pixels: the mean of its outline points. */
	protected float[] nailCenter(int i) {
		Vector2D[] p = activity.nd.getBoundsPts()[i];
		float x = 0, y = 0;
		for (Vector2D v : p) {
			x += v.x / p.length;
			y += v.y / p.length;
		}
		return new float[] { x * activity.nd.modelW, y * activity.nd.modelH };
	}

	/** A model pixel's place on the photo view. */
	protected float[] toView(float[] model) {
		float[] p = model.clone();
		activity.nv.matrix.mapPoints(p);
		return p;
	}

	/** The painted picture's pixel at nail i's centre. */
	protected int nailPixel(int i) {
		float[] c = nailCenter(i);
		return activity.nv.getImg().getPixel((int) c[0], (int) c[1]);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/**
	 * The phone's media store, as far as starting the camera needs it: a file Uri handed to the
	 * camera is scanned, and stays a file Uri.
	 */
	public static class MediaStoreOfThePhone extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
