/*
 * Exercises accessories and the nail creator through AppTestBase's real touches: each test
 * launches the app and picks model 0, and creator tests then tap button10, which puts MainActivity
 * in S_CREATE. The creator's drawable and its design bitmap are reached by reflection, and camera
 * or album requests are answered with plain-colour PNG files.
 */
package com.selverel.nails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.nails.utils.AccDrawable;
import com.selverel.nails.utils.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Accessories, and the nail creator with its colour picker and custom nails. */
public class CreatorTest extends AppTestBase {

	/**
	 * Taps the centre of the view with that id, after drawing the screen as tap does.
	 */
	private void click(int id) {
		View v = activity.findViewById(id);
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/**
	 * Reads the private nailCreator field that the creator view holds.
	 */
	private NailCreatorDrawable creator() throws Exception {
		return field(activity.nailCreator, "nailCreator");
	}

	/**
	 * The screen is drawn first, as the phone would show it, before the design bitmap is read.
	 */
	private Bitmap design() throws Exception {
		drawScreen();
		return field(creator(), "bitmapTarget");
	}

	private void openCreator() {
		launch();
		pickModel(0);
		click(R.id.button10);
		assertEquals(MainActivity.S_CREATE, MainActivity.curState);
	}

	/**
	 * button02 starts a camera or album request; answer returns a 120x240 blue PNG to it.
	 */
	private void addBluePicture() throws Exception {
		click(R.id.button02);
		answer(imageFile("blue.png", Color.BLUE, 120, 240));
	}

	@Test
	public void accessoryIsPlacedMovedAndRemovedByItsCloseMark() throws Exception {
		launch();
		pickModel(0);
		click(R.id.button4);
		wheel(0);
		ArrayList<AccDrawable> items = field(activity.nv, "items");
		assertEquals(1, items.size());
		AccDrawable acc = items.get(0);
		// The accessory's centre in model pixels, mapped onto the photo view to start the drag
		// there.
		float[] c = toView(new float[] { acc.bounds.centerX(), acc.bounds.centerY() });
		stroke(activity.nv, new float[][] { c, { c[0] + 5, c[1] }, { c[0] + 20, c[1] + 10 } });
		float[] moved = { acc.bounds.centerX(), acc.bounds.centerY() };
		acc.matrix.mapPoints(moved);
		// The check is loose: the 20 and 10 view pixels of drag become model pixels through the
		// accessory's matrix.
		assertTrue(moved[0] > acc.bounds.centerX() + 5 && moved[1] > acc.bounds.centerY() + 2);
		Rect close = acc.closeBtBounds;
		float[] mark = { close.centerX(), close.centerY() };
		acc.matrix.mapPoints(mark);
		// The close mark goes through the accessory's matrix, then onto the view.
		tap(activity.nv, toView(mark)[0], toView(mark)[1]);
		assertEquals(0, items.size());
	}

	@Test
	public void creatorStrokeTakesTheBrushColourInsideTheNailOnly() throws Exception {
		openCreator();
		NailCreatorDrawable nc = creator();
		Rect b = field(nc, "bounds");
		View v = activity.nailCreator;
		// Starts 2 px inside the creator's corner, outside the nail shape, and ends 10 px above
		// its bottom.
		stroke(v, new float[][] { { b.left + 2, b.top + 2 }, { b.centerX(), b.centerY() }, { b.centerX(), b.bottom - 10 } });
		Bitmap d = design();
		assertEquals(Color.RED, d.getPixel(d.getWidth() / 2, d.getHeight() * 3 / 4));
		// The corner, outside the nail, stays fully transparent.
		assertEquals(0, Color.alpha(d.getPixel(1, 1)));
	}

	@Test
	public void colourPickerSetsTheBrushColour() throws Exception {
		openCreator();
		click(R.id.button01);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ColorPickerDialog);
		View picker = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Swatches are square, width / 6 on a side, so row r spans r * cell to (r + 1) * cell, and
		// 4.5 cells falls in the bar.
		float cell = picker.getWidth() / 6f;
		// Column 2 of the full-colour row is pure green; the bar below the grid confirms.
		touch(picker, MotionEvent.ACTION_UP, cell * 2.5f, cell * 1.5f);
		touch(picker, MotionEvent.ACTION_UP, cell * 2.5f, cell * 4.5f);
		assertEquals(Color.GREEN, creator().brushColor);
		assertTrue(!dialog.isShowing());
		// The eraser on and off again, before any stroke, gives the chosen colour back.
		Rect eraser = field(field(activity.nailCreator, "sizeBar"), "bEraser");
		// Two taps turn the eraser on and off.
		tap(activity.nailCreator, eraser.centerX(), eraser.centerY());
		tap(activity.nailCreator, eraser.centerX(), eraser.centerY());
		assertEquals(Color.GREEN, creator().brushColor);
	}

	@Test
	public void pictureFillsTheNailAndClearWhitensIt() throws Exception {
		openCreator();
		addBluePicture();
		Bitmap d = design();
		assertEquals(Color.BLUE, d.getPixel(d.getWidth() / 2, d.getHeight() / 2));
		click(R.id.button03);
		assertEquals(Color.WHITE, design().getPixel(d.getWidth() / 2, d.getHeight() / 2));
	}

	@Test
	public void cancelDropsTheDesignAndReturnsToTheModel() throws Exception {
		openCreator();
		addBluePicture();
		Bitmap d = design();
		click(R.id.button04);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		assertEquals(0, activity.wm.getNumCustomNails());
		// The design bitmap read before cancelling has been whitened in place.
		assertEquals(Color.WHITE, d.getPixel(d.getWidth() / 2, d.getHeight() / 2));
	}

	@Test
	public void savedDesignPaintsTheNailsAndItsCloseSpotRemovesIt() throws Exception {
		openCreator();
		addBluePicture();
		design();
		click(R.id.button05);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		assertEquals(1, activity.wm.getNumCustomNails());
		// The saved design is the wheel's last item.
		int custom = activity.wm.wheel.items.size() - 1;
		wheel(custom);
		int p = nailPixel(2);
		// Shading changes the exact pixel, so blue only has to lead red by more than 60.
		assertTrue(Integer.toHexString(p), Color.blue(p) > Color.red(p) + 60);
		ItemDrawable item = activity.wm.wheel.items.get(custom);
		// A spot an eighth of the item's height short of its outer edge: width 100, height 40
		// gives 95.
		double side = item.bounds.width() - item.bounds.height() * 0.25 / 2;
		float[] spot = wheelPoint(custom + 0.375, side);
		tap(activity.wm, spot[0], spot[1]);
		assertEquals(0, activity.wm.getNumCustomNails());
		// That gesture ended there: a touch off the ring goes on to the views below.
		float[] off = wheelPoint(0, -30);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, off[0], off[1], 0);
		// false means the wheel no longer takes the gesture.
		assertTrue(!activity.wm.dispatchTouchEvent(down));
	}

	@Test
	public void aSixthCustomNailIsRefused() {
		openCreator();
		// Each save after the first reopens the creator; the sixth save meets the limit of five.
		for (int i = 0; i < 6; i++) {
			if (i > 0)
				click(R.id.button10);
			click(R.id.button05);
		}
		assertEquals(5, activity.wm.getNumCustomNails());
		assertEquals("Max 5 custom nails. Please delete some nails.", ShadowToast.getTextOfLatestToast());
	}
}
