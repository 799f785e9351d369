/*
 * Feeds a generated solid-colour 600 x 450 image through the camera or album request, marks five
 * nails in the set-bounds flow and answers the save dialog. MARKS holds each nail's expected point
 * as fractions of the model's width and height; tapPhoto scales them by modelW and modelH and maps
 * them into view coordinates. Saved models are listed after the six built-in ones, return through
 * the save file after a restart, and are removed by their delete mark or by a long press.
 */
package com.selverel.nails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.selverel.math.Vector2D;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;

/**
 * Own photos from the camera and the album, the set-bounds flow, and saved models.
 */
public class OwnPhotoTest extends AppTestBase {
	static final int PHOTO = Color.rgb(120, 200, 90);
	/**
	 * Row i is nail i's point as (x, y) fractions, left to right across the photo.
	 */
	static final float[][] MARKS = { { 0.2f, 0.5f }, { 0.35f, 0.45f }, { 0.5f, 0.4f }, { 0.65f, 0.45f }, { 0.8f, 0.5f } };

	private File photo() throws Exception {
		return imageFile("hand.png", PHOTO, 600, 450);
	}

	private void tapPhoto(float[] m) {
		float[] p = toView(new float[] { m[0] * activity.nd.modelW, m[1] * activity.nd.modelH });
		tap(activity.nv, p[0], p[1]);
	}

	/**
	 * Five taps on the nails, the first one off and a sixth that moves it, then three Next, up to
	 * the save dialog.
	 */
	private void markNails() {
		assertEquals(MainActivity.S_SETBOUNDS, MainActivity.curState);
		// The first tap lands 0.15 below its mark; the tap after the loop must move that point,
		// and the bounds test then proves it by finding MARKS[0] inside nail 0.
		tapPhoto(new float[] { MARKS[0][0], MARKS[0][1] + 0.15f });
		for (int i = 1; i < 5; i++)
			tapPhoto(MARKS[i]);
		tapPhoto(MARKS[0]);
		View next = activity.findViewById(R.id.button11);
		tap(next, 5, 5);
		tap(next, 5, 5);
		// Three Next taps lead from marking to the save question.
		tap(next, 5, 5);
		assertEquals("Save current image as model?", shadowOf(latestDialog()).getMessage().toString());
	}

	private void cameraShotSaved() throws Exception {
		launch();
		tap(activity.btPhoto, 5, 5);
		answer(photo());
		markNails();
		pressButton(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void cameraShotIsMarkedSavedAndOpensWithItsNails() throws Exception {
		cameraShotSaved();
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		// Six built-in entries plus the one saved model give 7, and the new model is info entry 0.
		assertEquals(7, activity.gaAdapter.getCount());
		Vector2D[][] bounds = activity.info.get(0).bounds;
		for (int i = 0; i < 5; i++) {
			// The box starts as the first outline point and grows by union over all the nail's
			// points.
			RectF box = new RectF(bounds[i][0].x, bounds[i][0].y, bounds[i][0].x, bounds[i][0].y);
			for (Vector2D p : bounds[i])
				box.union(p.x, p.y);
			assertTrue(box.toString(), box.contains(MARKS[i][0], MARKS[i][1]));
		}
	}

	@Test
	public void albumPickDeclinedLeavesTheGallery() throws Exception {
		launch();
		tap(activity.btAlbum, 5, 5);
		answer(photo());
		markNails();
		pressButton(DialogInterface.BUTTON_NEGATIVE);
		// Declining adds no gallery entry, yet the chosen photo stays open on screen.
		assertEquals(6, activity.gaAdapter.getCount());
		assertEquals(PHOTO, activity.nv.getImg().getPixel(3, 3));
	}

	@Test
	public void savedModelIsBackAfterRestartAndItsMarkDeletesIt() throws Exception {
		cameraShotSaved();
		Vector2D saved = activity.info.get(0).bounds[2][0];
		controller.pause().stop().destroy();
		// A cut-short row, and a path with no row after it, are skipped.
		Files.write(new File(activity.getFilesDir(), MainActivity.saveFileName).toPath(),
				"cut.png\n1,2,3\nlast.png\n".getBytes(), StandardOpenOption.APPEND);
		launch();
		assertEquals(7, activity.gaAdapter.getCount());
		// The saved model follows the six built-ins as entry 6; both appended rows were skipped,
		// so the count is still 7.
		pickModel(6);
		assertEquals(MainActivity.S_MODEL, MainActivity.curState);
		// Bounds read back after the restart must match the saved ones within 1e-4.
		assertEquals(saved.x, activity.nd.getBoundsPts()[2][0].x, 1e-4);
		assertEquals(PHOTO, activity.nv.getImg().getPixel(3, 3));

		activity.onBackPressed();
		Gallery ga = activity.findViewById(R.id.Gallery01);
		ga.setSelection(6);
		settle();
		// Child indices count from the first visible entry, so the offset finds entry 6's view.
		View item = ga.getChildAt(6 - ga.getFirstVisiblePosition());
		// The item's top-right corner holds its delete mark; tapping it brings the count back to
		// 6.
		tap(ga, item.getRight() - 4, item.getTop() + 4);
		assertEquals(6, activity.gaAdapter.getCount());
	}

	@Test
	public void longPressDeletesAllSavedModels() throws Exception {
		cameraShotSaved();
		activity.onBackPressed();
		Gallery ga = activity.findViewById(R.id.Gallery01);
		touch(ga, MotionEvent.ACTION_DOWN, ga.getWidth() / 2f, ga.getHeight() / 2f);
		// One second of looper time holds the press long enough to count as a long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(ga, MotionEvent.ACTION_UP, ga.getWidth() / 2f, ga.getHeight() / 2f);
		settle();
		assertEquals("Delete all image?", shadowOf(latestDialog()).getMessage().toString());
		pressButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, activity.info.size());
		assertEquals(6, activity.gaAdapter.getCount());
	}

	@Test
	public void missingAlbumFileSaysFileNotFound() throws Exception {
		launch();
		tap(activity.btAlbum, 5, 5);
		// The file is never created, so the album answer points at nothing.
		answer(new File(activity.getCacheDir(), "gone.png"));
		assertEquals("File not found.", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.S_START, MainActivity.curState);
		// The failed pick adds no entry and leaves the start screen.
		assertTrue(activity.gaAdapter.getCount() == 6);
	}
}
