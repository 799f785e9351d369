/*
 * Declares static native entry points for bitmap work: colour mapping, patterns, masking,
 * adjustments, drawing, copying and profiling. A static initialiser loads the library through
 * JNIHelper when the class is first initialised, so the native methods need no separate setup
 * call. init is public and can also be called directly. The Java side declares only signatures and
 * passes bitmaps and integers straight through.
 */
package com.selverel.nails;

import android.graphics.Bitmap;

import com.selverel.libs.nativelink.JNIHelper;

/*
 * JNI link to the native "selverel" library used for the nails.
 */
public class NailsJNI {
	
	static{
		// Runs on class initialisation, before any native method of this class can be reached.
		init();
	}
	public static void init(){
		JNIHelper.smartLoadLibrary("selverel");
	}
	
	public static native void setColorMap(int pixel, int r8g8b8);
	public static native void toColor(Bitmap target, Bitmap pattern_threshold, Bitmap pattern, Bitmap _maskImg,  int hue, int saturation, int brightness);
	public static native void toColorAll(Bitmap target, Bitmap pattern_threshold, Bitmap pattern, Bitmap _maskImg,  int hue, int saturation, int brightness);

	public static native void clearPixels(Bitmap bmp);

	public static native void loadPattern(Bitmap mask, int pattern);
	public static native void freeAllPattern();
	public static native void reloadPattern(Bitmap mask, int pattern);
	/**
	 * NailCreatorDrawable passes its unpainted mask copy first and the painted target second,
	 * after each repaint and after clear.
	 */
	public static native void maskImg(Bitmap mask, Bitmap target);
	public static native void maskImg8(Bitmap mask, Bitmap target);

	public static native void contrastAdjust(Bitmap src, Bitmap dst, int value);
	public static native void brightnessAdjust(Bitmap src, Bitmap dst, int value);
	public static native void BCAdjust(Bitmap src, Bitmap dst, int brightness, int contrast);

	public static native void paintNailBand(Bitmap target, Bitmap pattern_threshold, int hue, int saturation, Bitmap _maskImg);
	public static native int  getPixel(Bitmap bmp, int x, int y);
	public static native int  get_pixel(Bitmap bmp, int row, int col, int flag1, int flag2);
	public static native void drawCircle(Bitmap bmp, int xc, int yc, int r, int pixelv);
	public static native void drawLine(Bitmap bmp, int x0, int y0, int x1, int y1, int size, int pixelv);
	public static native void setOnPixels(Bitmap bmp, int x, int y);

	
	public static native void copyPixels(Bitmap dest, Bitmap src);
	public static native void blendPixels(Bitmap src, Bitmap man, int alpha);
	public static native void startProfiler();
	public static native void stopProfiler();
	public static native void antialias(Bitmap bmp, int top, int left, int right, int bottom);

	/**
	 * The overloads differ in the extra bitmaps they take: the second lays the pattern layer's
	 * alpha and index masks over the colour layer's, drawing rows y0 to y1 - 1 of src into dst;
	 * paintPattern4 takes four more.
	 */
	public static native void paintPattern(Bitmap target, Bitmap pattern_threshold, Bitmap pattern, int hue, int saturation, Bitmap _maskImg);
	public static native void paintPattern(Bitmap src, Bitmap colorAlpha, Bitmap colorIndex, Bitmap patternAlpha, Bitmap patternIndex, int y0, int y1, Bitmap dst);
	public static native void paintPattern4(Bitmap target, Bitmap pattern_threshold, Bitmap pattern, Bitmap light, Bitmap shadow, 
			Bitmap highlight, Bitmap reflection, Bitmap edge, Bitmap detail, 
			int hue, int saturation, Bitmap _maskImg);
	
	public static native void sshineP1(int pshine);
	public static native void sshineP2(int pshine);
	public static native void sdepth(int pdepth);
	public static native void sbrushSize(int pbrushSize);
}
