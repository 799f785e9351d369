package com.selverel.nails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.selverel.math.Vector2D;
import com.selverel.utils.BitmapUtils;

import org.junit.Test;

/**
 * The model screen: a built-in model picked in the gallery, painted from the wheel, in the three
 * modes, with undo, clear, compare, adjust and the options panel.
 */
public class ModelScreenTest extends AppTestBase {
	static final int PHOTO = Color.rgb(230, 190, 170);
	static final int MODE = 1, CLEAR = 3, UNDO = 4, ADJUST = 5, COMPARE = 6;

	private void openModel() {
		launch();
		pickModel(0);
	}

	private static boolean reddish(int c) {
		return Color.red(c) > Color.green(c) + 60 && Color.red(c) > Color.blue(c) + 40;
	}

	/** A freeform stroke in the given wheel colour from outside nail i to its centre. */
	private float[] freeformStroke(int nail, int wheelItem) throws Exception {
		menu(MODE);
		chooseItem(MainActivity.M_FREE);
		wheel(wheelItem);
		float[] c = nailCenter(nail);
		float[] from = toView(new float[] { c[0] - 60, c[1] });
		float[] to = toView(c);
		stroke(activity.nv, new float[][] { from, { (from[0] + to[0]) / 2, from[1] }, to });
		return c;
	}

	@Test
	public void galleryTapOpensModelScreen() {
		openModel();
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		assertSame(activity.nd, activity.nv.getDrawable());
		for (int id : new int[] { R.id.WheelMenu1, R.id.optionMenu, R.id.button4, R.id.button10 })
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		assertEquals(PHOTO, nailPixel(0));
		// The photo opens as large as the pixel budget allows.
		Bitmap photo = activity.nv.getImg();
		int pixels = photo.getWidth() * photo.getHeight(), budget = BitmapUtils.getDefaultMaxPixelCount();
		assertTrue(pixels + " of " + budget, pixels <= budget && pixels >= budget * 0.8);
		// The create item's art already has the item's size; it is kept, not recycled.
		assertTrue(!activity.wm.wheel.items.get(0).getBitmap().isRecycled());
	}

	@Test
	public void wheelColourPaintsEveryNailAndOnlyNails() {
		openModel();
		// The worker quits when the activity pauses; the next paint starts a new one.
		controller.pause().resume();
		wheel(1);
		for (int i = 0; i < 5; i++)
			assertTrue(Integer.toHexString(nailPixel(i)), reddish(nailPixel(i)));
		assertEquals(PHOTO, activity.nv.getImg().getPixel(2, 2));
		assertEquals(0, activity.nd.usedItemFill.get(0).intValue());
		assertEquals(1, activity.wm.getClickedIndex());
	}

	@Test
	public void wheelPatternShowsBothColoursOfThePattern() {
		openModel();
		wheel(7);
		float[] c = nailCenter(2);
		Bitmap img = activity.nv.getImg();
		boolean navy = false, yellow = false;
		for (int dy = -12; dy <= 12; dy++)
			for (int dx = -12; dx <= 12; dx++) {
				int p = img.getPixel((int) c[0] + dx, (int) c[1] + dy);
				navy |= Color.blue(p) > Color.red(p) + 40;
				yellow |= Color.green(p) > Color.blue(p) + 60;
			}
		assertTrue(navy && yellow);
	}

	@Test
	public void applyToOneNailPaintsOnlyTheTappedNail() throws Exception {
		openModel();
		menu(MODE);
		chooseItem(MainActivity.M_TOONE);
		assertEquals(MainActivity.M_TOONE, MainActivity.curMode);
		wheel(1);
		assertEquals(PHOTO, nailPixel(1));
		float[] p = toView(nailCenter(1));
		tap(activity.nv, p[0], p[1]);
		assertTrue(reddish(nailPixel(1)));
		assertEquals(PHOTO, nailPixel(2));
	}

	@Test
	public void freeformStrokeStaysInsideTheNails() throws Exception {
		openModel();
		float[] c = freeformStroke(2, 1);
		Bitmap img = activity.nv.getImg();
		assertTrue(reddish(img.getPixel((int) c[0] - 1, (int) c[1])));
		assertEquals(PHOTO, img.getPixel((int) c[0] - 50, (int) c[1]));
		assertEquals(PHOTO, nailPixel(0));
		assertEquals(0, activity.nd.usedItemDraw.get(0).intValue());
	}

	@Test
	public void sizeBarSetsTheBrushAndTheEraserErases() throws Exception {
		openModel();
		float[] c = freeformStroke(2, 1);
		drawScreen();
		Object bar = field(activity.nv, "sizeBar");
		Rect large = field(bar, "bBL"), eraser = field(bar, "bEraser");
		tap(activity.nv, large.centerX(), large.centerY());
		float[] p = toView(new float[] { c[0], c[1] - 6 });
		float[] q = toView(new float[] { c[0] + 6, c[1] - 6 });
		stroke(activity.nv, new float[][] { p, q, toView(new float[] { c[0] + 12, c[1] - 6 }) });
		// A 16 px brush reaches 6 px below its line; the default 4 px one would not.
		assertTrue(reddish(activity.nv.getImg().getPixel((int) c[0] + 6, (int) c[1])));
		tap(activity.nv, eraser.centerX(), eraser.centerY());
		stroke(activity.nv, new float[][] { p, q, toView(new float[] { c[0] + 12, c[1] - 6 }) });
		assertEquals(PHOTO, activity.nv.getImg().getPixel((int) c[0] + 6, (int) c[1] - 6));
	}

	@Test
	public void undoTakesBackTheLastStroke() throws Exception {
		openModel();
		float[] c = freeformStroke(2, 1);
		assertTrue(reddish(activity.nv.getImg().getPixel((int) c[0] - 1, (int) c[1])));
		menu(UNDO);
		assertEquals(PHOTO, activity.nv.getImg().getPixel((int) c[0] - 1, (int) c[1]));
	}

	@Test
	public void clearDrawingsKeepsTheFillAndClearAllRemovesIt() throws Exception {
		openModel();
		wheel(4);
		int fill = nailPixel(2);
		float[] c = freeformStroke(2, 1);
		assertNotEquals(fill, activity.nv.getImg().getPixel((int) c[0] - 1, (int) c[1]));
		menu(CLEAR);
		chooseItem(0);
		assertEquals(fill, activity.nv.getImg().getPixel((int) c[0] - 1, (int) c[1]));
		menu(CLEAR);
		chooseItem(1);
		assertEquals(PHOTO, nailPixel(2));
	}

	@Test
	public void compareShowsThePhotoUntilTappedAgain() throws Exception {
		openModel();
		wheel(1);
		menu(COMPARE);
		assertEquals(PHOTO, nailPixel(0));
		menu(COMPARE);
		assertTrue(reddish(nailPixel(0)));
	}

	@Test
	public void adjustDragsAnOutlinePoint() throws Exception {
		openModel();
		menu(ADJUST);
		assertEquals(MainActivity.S_ADJUST, MainActivity.curState);
		Vector2D pt = activity.nd.getBoundsPts()[1][2];
		float x0 = pt.x, w = activity.nd.modelW, h = activity.nd.modelH;
		float[][] path = new float[4][];
		for (int i = 0; i < 4; i++)
			path[i] = toView(new float[] { (x0 * w) + 5 * i, pt.y * h });
		stroke(activity.nv, path);
		assertEquals(x0 + 15 / w, pt.x, 0.5f / w);
		menu(ADJUST);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
	}

	@Test
	public void contrastSliderChangesThePicture() throws Exception {
		openModel();
		optionMenu om = activity.findViewById(R.id.optionMenu);
		int w = om.getWidth();
		drawScreen();
		settle();
		// The panel starts folded; a quick tap in its corner opens it.
		tap(om, 0.97f * w, 0.03f * w);
		drawScreen();
		// (0.894 w, 0.323 w) is the slider strip once the 45 degree turn is undone.
		float x = 0.894f * w, y = 0.323f * w;
		stroke(om, new float[][] { { x, y }, { x + 2, y + 2 }, { x + 30, y + 30 } });
		int p = activity.nv.getImg().getPixel(2, 2);
		assertEquals(255, Color.red(p));
		assertTrue(Color.blue(p) > 200);
		// The open panel shows its red close mark in the view's top right corner.
		int[] at = new int[2];
		om.getLocationInWindow(at);
		int mark = drawScreen().getPixel(at[0] + w - w / 30, at[1] + w / 30);
		assertTrue(Integer.toHexString(mark), Color.red(mark) > 200 && Color.green(mark) < 100);
		// Dragged towards its corner (slower than a tap) within seconds of opening, it folds.
		x = 0.795f * w;
		y = 0.139f * w;
		touch(om, MotionEvent.ACTION_DOWN, x, y);
		touch(om, MotionEvent.ACTION_MOVE, x + 2, y - 2);
		touch(om, MotionEvent.ACTION_MOVE, x + 0.1f * w, y - 0.1f * w);
		Thread.sleep(120);
		touch(om, MotionEvent.ACTION_UP, x + 0.1f * w, y - 0.1f * w);
		settle();
		assertEquals(0, ((optionDrawable) field(om, "option")).getAlpha());
	}
}
