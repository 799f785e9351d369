/*
 * Launches the app and checks the start screen: the polish adapter has loaded 6 colours and 3
 * patterns, the gallery lists six built-ins plus any saved models, the photo buttons, gallery and
 * title bar are shown, and the ad slot holds a banner.
 */
package com.selverel.nails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.selverel.nails.utils.NailPolishAdapter;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensStartScreen() {
		launch();
		// mSelf is a static instance that launch must have set.
		NailPolishAdapter npa = NailPolishAdapter.mSelf;
		assertNotNull(npa);
		assertEquals(6, npa.numberOfColors);
		assertEquals(3, npa.numberOfPatterns);
		assertEquals(MainActivity.S_START, MainActivity.curState);
		// Saved models follow the six built-ins, so the count tracks info.
		assertEquals(6 + activity.info.size(), activity.gaAdapter.getCount());
		assertEquals(View.VISIBLE, activity.btPhoto.getVisibility());
		assertEquals(View.VISIBLE, activity.btAlbum.getVisibility());
		// The column's layout splits 155:138 between the camera and the album buttons.
		float album = activity.btAlbum.getLayoutParams().height, camera = activity.btPhoto.getLayoutParams().height;
		assertEquals(138f / 155, album / camera, 0.03f);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Gallery01).getVisibility());
		assertEquals("CHOOSE A PHOTO TO START MAKEOVER", activity.btBar.getText().toString());
		assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
	}
}
