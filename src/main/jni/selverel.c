/*
 * libselverel: the native painting code behind com.selverel.nails.NailsJNI.
 *
 * Pixels are read and written through Bitmap.getPixels and Bitmap.setPixels, so the library needs
 * no libjnigraphics. An ALPHA_8 pixel reads as value << 24 and is written the same way.
 *
 * nailsDrawable keeps, per layer, an alpha mask (how much of the layer covers a pixel) and an index
 * mask (what covers it). An index from 1 to N, the highest colour slot set, is that slot's polish
 * colour; an index above N is pattern (index - N); index 0 is no polish and paints nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_SLOTS 256

typedef struct {
	int w, h;
	jint *px;
} Pattern;

static jint colorMap[MAX_SLOTS];
static int numColors = 0;
static Pattern *patterns = NULL;
static int numPatterns = 0;

/*
 * The photo lightness that paintPattern last read, kept for the picture it painted: repaintNail lays
 * the strokes over that picture, and they are shaded by the photo as the fills are.
 */
static jweak lightDst = NULL;
static unsigned char *lightness8 = NULL;
static int lightW, lightH;

/* Curvature, shine sensitivity and shine boost, at the options panel's middle values. */
static int depth = 63;
static int shineP1 = 127;
static int shineP2 = 63;

static jmethodID midGetPixels, midSetPixels, midGetWidth, midGetHeight, midEraseColor;

static void initIds(JNIEnv *env, jobject bmp) {
	if (midGetPixels != NULL)
		return;
	jclass cls = (*env)->GetObjectClass(env, bmp);
	midGetPixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
	midSetPixels = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
	midGetWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
	midGetHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
	midEraseColor = (*env)->GetMethodID(env, cls, "eraseColor", "(I)V");
}

static void size(JNIEnv *env, jobject bmp, int *w, int *h) {
	initIds(env, bmp);
	*w = (*env)->CallIntMethod(env, bmp, midGetWidth);
	*h = (*env)->CallIntMethod(env, bmp, midGetHeight);
}

/* The size two bitmaps share: the smaller width and the smaller height. */
static void sharedSize(JNIEnv *env, jobject a, jobject b, int *w, int *h) {
	int bw, bh;
	size(env, a, w, h);
	size(env, b, &bw, &bh);
	*w = bw < *w ? bw : *w;
	*h = bh < *h ? bh : *h;
}

/* The w x h pixels at the top left of bmp, in a malloc'd array; NULL on failure. */
static jint *readPixels(JNIEnv *env, jobject bmp, int w, int h) {
	if (w <= 0 || h <= 0)
		return NULL;
	jintArray arr = (*env)->NewIntArray(env, w * h);
	if (arr == NULL)
		return NULL;
	(*env)->CallVoidMethod(env, bmp, midGetPixels, arr, 0, w, 0, 0, w, h);
	jint *px = NULL;
	if (!(*env)->ExceptionCheck(env)) {
		px = malloc(sizeof(jint) * w * h);
		if (px != NULL)
			(*env)->GetIntArrayRegion(env, arr, 0, w * h, px);
	}
	(*env)->DeleteLocalRef(env, arr);
	return px;
}

/* Writes rows y0 to y1 - 1 of the w-wide array px into bmp. */
static void writeRows(JNIEnv *env, jobject bmp, const jint *px, int w, int y0, int y1) {
	int n = w * (y1 - y0);
	if (n <= 0)
		return;
	jintArray arr = (*env)->NewIntArray(env, n);
	if (arr == NULL)
		return;
	(*env)->SetIntArrayRegion(env, arr, 0, n, px + w * y0);
	(*env)->CallVoidMethod(env, bmp, midSetPixels, arr, 0, w, 0, y0, w, y1 - y0);
	(*env)->DeleteLocalRef(env, arr);
}

static int clamp(int v, int lo, int hi) {
	return v < lo ? lo : (v > hi ? hi : v);
}

static int lightness(jint p) {
	return (((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150 + (p & 0xff) * 29) >> 8;
}

/*
 * Shades a polish colour by the photo's lightness L: darker photo pixels darken it by up to
 * depth / 127, and pixels lighter than shineP1 are lifted toward white by up to shineP2 / 127.
 */
static jint shade(jint c, int L) {
	int f = 255 - depth * (255 - L) / 127;
	int lift = L > shineP1 ? shineP2 * (L - shineP1) / (255 - shineP1) : 0;
	jint out = c & 0xff000000;
	for (int s = 0; s <= 16; s += 8) {
		int v = ((c >> s) & 0xff) * f / 255;
		v += (255 - v) * lift / 127;
		out |= clamp(v, 0, 255) << s;
	}
	return out;
}

/* src with colour c laid over it at coverage a (0 to 255). */
static jint blend(jint src, jint c, int a) {
	jint out = 0;
	for (int s = 0; s <= 16; s += 8) {
		int v = (((src >> s) & 0xff) * (255 - a) + ((c >> s) & 0xff) * a + 127) / 255;
		out |= v << s;
	}
	int sa = (src >> 24) & 0xff;
	return out | ((sa + (255 - sa) * a / 255) << 24);
}

/* The colour that index idx paints at (x, y), with its own alpha; 0 when idx paints nothing. */
static jint layerColor(int idx, int x, int y) {
	if (idx == 0)
		return 0;
	if (idx <= numColors)
		return colorMap[idx];
	int id = idx - numColors;
	if (id > numPatterns || patterns[id - 1].px == NULL)
		return 0;
	Pattern *p = &patterns[id - 1];
	return p->px[(y % p->h) * p->w + (x % p->w)];
}

static void storePattern(JNIEnv *env, jobject bmp, int id) {
	if (id < 1)
		return;
	int w, h;
	size(env, bmp, &w, &h);
	jint *px = readPixels(env, bmp, w, h);
	if (px == NULL)
		return;
	if (id > numPatterns) {
		Pattern *grown = realloc(patterns, sizeof(Pattern) * id);
		if (grown == NULL) {
			free(px);
			return;
		}
		memset(grown + numPatterns, 0, sizeof(Pattern) * (id - numPatterns));
		patterns = grown;
		numPatterns = id;
	}
	free(patterns[id - 1].px);
	patterns[id - 1].w = w;
	patterns[id - 1].h = h;
	patterns[id - 1].px = px;
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_setColorMap(JNIEnv *env, jclass cls, jint bgr, jint slot) {
	if (slot < 0 || slot >= MAX_SLOTS)
		return;
	/* The caller swaps red and blue; the table keeps ARGB. */
	colorMap[slot] = 0xff000000 | ((bgr & 0xff) << 16) | (bgr & 0xff00) | ((bgr >> 16) & 0xff);
	if (slot > numColors)
		numColors = slot;
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_loadPattern(JNIEnv *env, jclass cls, jobject bmp, jint id) {
	storePattern(env, bmp, id);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_reloadPattern(JNIEnv *env, jclass cls, jobject bmp, jint id) {
	storePattern(env, bmp, id);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_freeAllPattern(JNIEnv *env, jclass cls) {
	for (int i = 0; i < numPatterns; i++)
		free(patterns[i].px);
	free(patterns);
	patterns = NULL;
	numPatterns = 0;
}

/*
 * paintPattern(src, colourAlpha, colourIndex, patternAlpha, patternIndex, y0, y1, dst): for rows y0
 * to y1 - 1, dst is src with the colour layer and then the pattern layer laid over it, both shaded
 * by the photo's lightness: src's own, or the photo's that painted src when src is the last dst.
 */
JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_paintPattern__Landroid_graphics_Bitmap_2Landroid_graphics_Bitmap_2Landroid_graphics_Bitmap_2Landroid_graphics_Bitmap_2Landroid_graphics_Bitmap_2IILandroid_graphics_Bitmap_2(
		JNIEnv *env, jclass cls, jobject src, jobject colorAlpha, jobject colorIndex,
		jobject patternAlpha, jobject patternIndex, jint y0, jint y1, jobject dst) {
	int w, h, mw, mh;
	sharedSize(env, src, dst, &w, &h);
	jobject masks[4] = { colorAlpha, colorIndex, patternAlpha, patternIndex };
	for (int i = 0; i < 4; i++) {
		sharedSize(env, src, masks[i], &mw, &mh);
		w = mw < w ? mw : w;
		h = mh < h ? mh : h;
	}
	y0 = clamp(y0, 0, h);
	y1 = clamp(y1, y0, h);

	jint *in = readPixels(env, src, w, h);
	jint *m[4] = { NULL, NULL, NULL, NULL };
	int reuse = lightness8 != NULL && lightW == w && lightH == h && (*env)->IsSameObject(env, src, lightDst);
	unsigned char *light = reuse ? lightness8 : malloc(w * h);
	int ok = in != NULL && light != NULL;
	for (int i = 0; i < 4 && ok; i++)
		ok = (m[i] = readPixels(env, masks[i], w, h)) != NULL;
	if (ok) {
		if (!reuse)
			for (int k = 0; k < w * h; k++)
				light[k] = lightness(in[k]);
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < w; x++) {
				int k = y * w + x;
				jint p = in[k];
				int L = light[k];
				for (int layer = 0; layer < 2; layer++) {
					int a = (m[layer * 2][k] >> 24) & 0xff;
					if (a == 0)
						continue;
					jint c = layerColor((m[layer * 2 + 1][k] >> 24) & 0xff, x, y);
					a = a * ((c >> 24) & 0xff) / 255;
					if (a > 0)
						p = blend(p, shade(c, L), a);
				}
				in[k] = p;
			}
		}
		writeRows(env, dst, in, w, y0, y1);
		if (!reuse) {
			free(lightness8);
			lightness8 = light;
			lightW = w;
			lightH = h;
			if (lightDst != NULL)
				(*env)->DeleteWeakGlobalRef(env, lightDst);
			lightDst = (*env)->NewWeakGlobalRef(env, dst);
		}
	} else if (!reuse)
		free(light);
	free(in);
	for (int i = 0; i < 4; i++)
		free(m[i]);
}

/* dst = src with a brightness offset (0 neutral) and contrast (128 neutral) per channel. */
JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_BCAdjust(JNIEnv *env, jclass cls, jobject src, jobject dst, jint brightness, jint contrast) {
	int w, h;
	sharedSize(env, src, dst, &w, &h);
	jint *px = readPixels(env, src, w, h);
	if (px == NULL)
		return;
	for (int k = 0; k < w * h; k++) {
		jint p = px[k];
		jint out = p & 0xff000000;
		for (int s = 0; s <= 16; s += 8) {
			int v = (((p >> s) & 0xff) - 128) * contrast / 128 + 128 + brightness;
			out |= clamp(v, 0, 255) << s;
		}
		px[k] = out;
	}
	writeRows(env, dst, px, w, 0, h);
	free(px);
}

/*
 * Lays the ARGB mask's alpha on the target: as a cut, zeroing an ALPHA_8 target wherever the mask
 * is transparent, or as the target's own alpha, keeping its colours.
 */
static void applyMask(JNIEnv *env, jobject mask, jobject target, int asAlpha) {
	int w, h;
	sharedSize(env, mask, target, &w, &h);
	jint *m = readPixels(env, mask, w, h);
	jint *t = readPixels(env, target, w, h);
	if (m != NULL && t != NULL) {
		for (int k = 0; k < w * h; k++) {
			if (asAlpha)
				t[k] = (m[k] & 0xff000000) | (t[k] & 0x00ffffff);
			else if ((m[k] >> 24) == 0)
				t[k] = 0;
		}
		writeRows(env, target, t, w, 0, h);
	}
	free(m);
	free(t);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_maskImg8(JNIEnv *env, jclass cls, jobject mask, jobject target) {
	applyMask(env, mask, target, 0);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_maskImg(JNIEnv *env, jclass cls, jobject mask, jobject target) {
	applyMask(env, mask, target, 1);
}

/* Copies the second bitmap into the first. */
JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_copyPixels(JNIEnv *env, jclass cls, jobject dest, jobject src) {
	int w, h;
	sharedSize(env, src, dest, &w, &h);
	jint *px = readPixels(env, src, w, h);
	if (px != NULL)
		writeRows(env, dest, px, w, 0, h);
	free(px);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_clearPixels(JNIEnv *env, jclass cls, jobject bmp) {
	initIds(env, bmp);
	(*env)->CallVoidMethod(env, bmp, midEraseColor, 0);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_sdepth(JNIEnv *env, jclass cls, jint v) {
	depth = clamp(v, 0, 127);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_sshineP1(JNIEnv *env, jclass cls, jint v) {
	shineP1 = clamp(v, 0, 255);
}

JNIEXPORT void JNICALL Java_com_selverel_nails_NailsJNI_sshineP2(JNIEnv *env, jclass cls, jint v) {
	shineP2 = clamp(v, 0, 127);
}
