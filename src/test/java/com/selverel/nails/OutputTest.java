/*
 * Drives the finished-picture screen and the keys of the app through the shared test base. Most
 * tests launch, pick model 0, fill it with wheel colour 1 and finalize, then check what leaves the
 * app: saved, shared and uploaded PNGs, the chooser intent and toasts. Saving and sharing finish
 * on BottomMenu's own threads, so waitFor polls a supplier while idling the main looper, and
 * assertPaintedPicture then decodes the written file. It expects the model's width, a red-dominant
 * pixel at nail 3's centre and the untouched photo colour at (2, 2). The last tests walk the back
 * key through every state and check the menu key and the banner's lifecycle.
 */
package com.selverel.nails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.selverel.libs.modipage.SmartDrawerLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.Supplier;

/** Finalize, save, share, Facebook, the back and menu keys, and the banner. */
public class OutputTest extends AppTestBase {
	/**
	 * These are hot-spot numbers for menu(): 2 finalizes from the model screen, while 1, 3, 4 and
	 * 5 are the finalize screen's share, upload and save spots.
	 */
	static final int FINALIZE = 2, EMAIL = 1, TWITTER = 3, FACEBOOK = 4, SAVE = 5;

	/** Model 0 filled with Cherry Red, then finalized. */
	private void finalizedModel() throws Exception {
		launch();
		pickModel(0);
		wheel(1);
		menu(FINALIZE);
		// Callers rely on this state check, so every later menu() call hits the finalize screen's
		// hot spots.
		assertEquals(MainActivity.S_FIN, MainActivity.curState);
	}

	/** Waits for work of BottomMenu's own threads to reach the screen. */
	private <T> T waitFor(Supplier<T> result) throws Exception {
		// Up to 200 rounds of a 10 ms sleep plus 10 ms of looper time, about 2 s in all; a null
		// result means not ready yet.
		for (int i = 0; i < 200; i++) {
			T t = result.get();
			if (t != null)
				return t;
			Thread.sleep(10);
			// Idling the main looper lets callbacks posted by the worker threads run, such as
			// toasts and started activities.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		throw new AssertionError("timed out");
	}

	private void assertPaintedPicture(File png) throws Exception {
		FileInputStream in = new FileInputStream(png);
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		// The nail centre is in model pixels, and the file is checked to be model width, so the
		// same coordinates index the saved picture.
		float[] c = nailCenter(3);
		assertEquals(activity.nd.modelW, b.getWidth());
		int p = b.getPixel((int) c[0], (int) c[1]);
		assertTrue(Color.red(p) > Color.green(p) + 60);
		// (2, 2) lies outside every nail, so it must still show ModelScreenTest's unpainted photo
		// colour.
		assertEquals(ModelScreenTest.PHOTO, b.getPixel(2, 2));
	}

	@Test
	public void finalizeListsDrawnThenFilledPolishesAndArrowsWrap() throws Exception {
		launch();
		pickModel(0);
		wheel(1);
		// On the model screen, hot spot 1 opens the mode list (ModelScreenTest.MODE).
		menu(1);
		chooseItem(MainActivity.M_FREE);
		wheel(2);
		float[] c = toView(nailCenter(2));
		// A short Hot Pink stroke over the Cherry Red fill; the list must show the drawn polish
		// first, then the filled one.
		stroke(activity.nv, new float[][] { c, { c[0] + 3, c[1] }, { c[0] + 6, c[1] } });
		menu(FINALIZE);
		FinalizeView fv = activity.fv;
		assertEquals("Hot Pink", field(fv, "curStr"));
		View bar = activity.findViewById(R.id.FinalizeBar1);
		// Points half a bar height in from each end hit the right and left arrows; with two
		// entries, right twice wraps back and left from the first wraps to the last.
		float right = bar.getWidth() - bar.getHeight() / 2f, left = bar.getHeight() / 2f;
		tap(bar, right, bar.getHeight() / 2f);
		assertEquals("Cherry Red", field(fv, "curStr"));
		tap(bar, right, bar.getHeight() / 2f);
		assertEquals("Hot Pink", field(fv, "curStr"));
		tap(bar, left, bar.getHeight() / 2f);
		assertEquals("Cherry Red", field(fv, "curStr"));
	}

	@Test
	public void saveWritesThePaintedPictureIntoPictures() throws Exception {
		finalizedModel();
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		menu(SAVE);
		File[] saved = waitFor(() -> {
			// The name filter ignores other files already in Pictures; returning null keeps
			// waitFor polling.
			File[] f = dir.listFiles((d, name) -> name.startsWith("VirtualNailSalon_") && name.endsWith(".png"));
			return f != null && f.length > 0 ? f : null;
		});
		assertPaintedPicture(saved[0]);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image saved in "));
	}

	@Test
	public void shareHotSpotsWriteAPngAndOfferTheChooser() throws Exception {
		finalizedModel();
		for (int spot : new int[] { EMAIL, TWITTER }) {
			menu(spot);
			// getNextStartedActivity stays null until the share thread starts the chooser.
			Intent chooser = waitFor(() -> shadowOf(activity).getNextStartedActivity());
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The stream URI's path is read directly as a local file.
			assertPaintedPicture(new File(png.getPath()));
		}
	}

	@Test
	public void facebookUploadHandsThePictureToTheService() throws Exception {
		finalizedModel();
		menu(FACEBOOK);
		pressButton(DialogInterface.BUTTON_POSITIVE);
		File sent = new File(activity.getCacheDir(), "facebook_upload.png");
		// Waiting for both the file and a toast means the final toast assertion sees the upload's
		// outcome.
		waitFor(() -> sent.exists() && ShadowToast.getTextOfLatestToast() != null ? sent : null);
		assertPaintedPicture(sent);
		assertEquals("Photo uploaded to Facebook.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyStepsBackFromEveryScreen() throws Exception {
		finalizedModel();
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		// On the model screen hot spot 5 is adjust (ModelScreenTest.ADJUST), and back returns to
		// the model state.
		menu(5);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		View create = activity.findViewById(R.id.button10);
		tap(create, 5, 5);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		View accessories = activity.findViewById(R.id.button4);
		tap(accessories, 5, 5);
		// The accessories button switches the view away from nails; back must restore nails before
		// leaving the model screen.
		assertTrue(!activity.nv.isNails);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.nv.isNails);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.S_START, MainActivity.curState);

		tap(activity.btAlbum, 5, 5);
		answer(imageFile("hand.png", Color.GRAY, 300, 200));
		assertEquals(MainActivity.S_SETBOUNDS, MainActivity.curState);
		float[] p = toView(new float[] { 40, 40 });
		// Back pressed during a set-bounds touch, before ACTION_UP, still returns to the start
		// screen.
		touch(activity.nv, MotionEvent.ACTION_DOWN, p[0], p[1]);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.S_START, MainActivity.curState);

		// On the start screen back asks before exiting, and only the positive answer finishes the
		// activity.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("Do you want to exit?", shadowOf(latestDialog()).getMessage().toString());
		pressButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeyOpensTheMoreAppsDrawer() {
		launch();
		key(KeyEvent.KEYCODE_MENU);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The drawer is expected as the last child added to the content view.
		View drawer = content.getChildAt(content.getChildCount() - 1);
		assertTrue(drawer instanceof SmartDrawerLayout);
		assertEquals(View.VISIBLE, drawer.getVisibility());
	}

	@Test
	public void destroyingTheActivityDestroysTheBanner() {
		launch();
		AdView ad = (AdView) ((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0);
		assertTrue(!ad.isDestroyed());
		// The full pause, stop, destroy sequence is needed for the banner to be destroyed.
		controller.pause().stop().destroy();
		assertTrue(ad.isDestroyed());
	}
}
