package com.selverel.nails;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the native library that painting rests on, through NailsJNI with the tables that
 * the app loads at start (6 colours, then 3 patterns).
 */
public class NativeTest extends AppTestBase {
	static final int CHERRY = Color.rgb(200, 16, 46);

	@Before
	public void start() {
		launch();
	}

	private static Bitmap argb(int... px) {
		Bitmap b = Bitmap.createBitmap(px.length, 1, Bitmap.Config.ARGB_8888);
		b.setPixels(px, 0, px.length, 0, 0, px.length, 1);
		return b;
	}

	/** An ALPHA_8 row holding the given values. */
	private static Bitmap a8(int... values) {
		Bitmap b = Bitmap.createBitmap(values.length, 1, Bitmap.Config.ALPHA_8);
		int[] px = new int[values.length];
		for (int i = 0; i < px.length; i++)
			px[i] = values[i] << 24;
		b.setPixels(px, 0, px.length, 0, 0, px.length, 1);
		return b;
	}

	private static int paint(int src, int colourAlpha, int colourIndex, int patternAlpha, int patternIndex) {
		return paint(argb(src, src, src), colourAlpha, colourIndex, patternAlpha, patternIndex).getPixel(2, 0);
	}

	private static Bitmap paint(Bitmap src, int colourAlpha, int colourIndex, int patternAlpha, int patternIndex) {
		Bitmap dst = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		NailsJNI.paintPattern(src, a8(0, 0, colourAlpha), a8(0, 0, colourIndex),
				a8(0, 0, patternAlpha), a8(0, 0, patternIndex), 0, 1, dst);
		return dst;
	}

	@Test
	public void indexPaintsItsSlotColourOrItsPatternAndAlphaBlends() {
		NailsJNI.sdepth(0);
		NailsJNI.sshineP2(0);
		int grey = Color.rgb(100, 100, 100);
		assertEquals(grey, paint(grey, 0, 1, 0, 0));
		assertEquals(CHERRY, paint(grey, 255, 1, 0, 0));
		// Index 0 is no polish: a pixel it covers keeps the photo.
		assertEquals(grey, paint(grey, 255, 0, 0, 0));
		assertEquals(Color.rgb(150, 58, 73), paint(grey, 128, 1, 0, 0));
		// Index 7 is pattern 1, whose pixel (2, 0) is its navy ground; it lies over the colour.
		assertEquals(Color.rgb(26, 35, 126), paint(grey, 255, 1, 255, 7));
		assertEquals(Color.rgb(26, 35, 126), paint(grey, 0, 0, 255, 7));
	}

	@Test
	public void curvatureDarkensAndShineLiftsByThePhotosLightness() {
		NailsJNI.sdepth(127);
		NailsJNI.sshineP2(0);
		assertEquals(Color.BLACK, paint(Color.BLACK, 255, 1, 0, 0));
		assertEquals(CHERRY, paint(Color.WHITE, 255, 1, 0, 0));
		// Strokes laid over the fills' picture are shaded by the photo too: a stroke in the fill's
		// own polish leaves the fill as it was.
		Bitmap fills = paint(argb(Color.GRAY, Color.GRAY, Color.GRAY), 255, 1, 0, 0);
		assertEquals(fills.getPixel(2, 0), paint(fills, 255, 1, 0, 0).getPixel(2, 0));
		NailsJNI.sdepth(0);
		NailsJNI.sshineP1(100);
		NailsJNI.sshineP2(127);
		assertEquals(Color.WHITE, paint(Color.WHITE, 255, 1, 0, 0));
		assertEquals(CHERRY, paint(Color.rgb(90, 90, 90), 255, 1, 0, 0));
	}

	@Test
	public void brightnessAndContrastApplyPerChannelClamped() {
		Bitmap dst = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		NailsJNI.BCAdjust(argb(Color.rgb(100, 150, 200)), dst, 100, 128);
		assertEquals(Color.rgb(200, 250, 255), dst.getPixel(0, 0));
		NailsJNI.BCAdjust(argb(Color.rgb(100, 150, 200)), dst, 0, 256);
		assertEquals(Color.rgb(72, 172, 255), dst.getPixel(0, 0));
	}

	@Test
	public void masksCutPaintToTheNailShapes() {
		Bitmap target8 = a8(9, 9);
		NailsJNI.maskImg8(argb(0xFFFFFFFF, 0x00000000), target8);
		assertEquals(9 << 24, target8.getPixel(0, 0));
		assertEquals(0, target8.getPixel(1, 0));
		Bitmap target = argb(0xFF0000FF, 0xFF0000FF);
		NailsJNI.maskImg(argb(0xFFFFFFFF, 0x00FFFFFF), target);
		assertEquals(0xFF0000FF, target.getPixel(0, 0));
		assertEquals(0, Color.alpha(target.getPixel(1, 0)));
	}

	@Test
	public void bitmap88CopiesTheOtherIntoItselfAndClears() {
		Bitmap88 a = new Bitmap88(2, 1), b = new Bitmap88(2, 1);
		b.colorBits.setPixel(1, 0, 5 << 24);
		b.alphaBits.setPixel(1, 0, 200 << 24);
		a.copyPixels(b);
		assertEquals(5 << 24, a.colorBits.getPixel(1, 0));
		assertEquals(200 << 24, a.alphaBits.getPixel(1, 0));
		assertEquals(5 << 24, b.colorBits.getPixel(1, 0));
		a.clear();
		assertEquals(0, a.colorBits.getPixel(1, 0));
		assertEquals(0, a.alphaBits.getPixel(1, 0));
	}
}
