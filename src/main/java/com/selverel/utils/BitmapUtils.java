package com.selverel.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures within a pixel budget, and saves pictures where the user can find them.
 */
public class BitmapUtils
    {
    public static final String ASSET_PREFIX = "asset://";

    private static int mDefaultMaxPixels = 250000;

    /**
     * maxPixels becomes the default cap; memoryLimit is the memory class the caller chose it by.
     */
    public static void setDefaultPixelCount( int maxPixels, int memoryLimit )
        {
        mDefaultMaxPixels = maxPixels;
        }

    public static int getDefaultMaxPixelCount()
        {
        return mDefaultMaxPixels;
        }

    /**
     * Decodes "asset://" + name from the app's assets, any other path from a file, as the largest
     * picture of the same aspect whose width x height is within maxPixels.
     */
    public static Bitmap decodeWPC( String path, Bitmap.Config config, int maxPixels ) throws IOException
        {
        return decode(path, config, false, maxPixels, 0);
        }

    /** A mutable ARGB_8888 decode whose longer side is maxSide when the picture is larger. */
    public static Bitmap getMutableImageFromFile( String path, int maxSide ) throws IOException
        {
        return decode(path, Bitmap.Config.ARGB_8888, true, 0, maxSide);
        }

    /** A mutable ARGB_8888 decode, the largest within maxPixels. */
    public static Bitmap getMutableImageFromFileWPC( String path, int maxPixels ) throws IOException
        {
        return decode(path, Bitmap.Config.ARGB_8888, true, maxPixels, 0);
        }

    /**
     * Samples by powers of two while the picture stays at or above its target size, then scales it
     * down to that size, aspect kept.
     */
    private static Bitmap decode( String path, Bitmap.Config config, boolean mutable, int maxPixels, int maxSide ) throws IOException
        {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(path);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();

        int w = bounds.outWidth, h = bounds.outHeight;
        double scale = 1;
        if( maxPixels > 0 && (long) w * h > maxPixels )
            scale = Math.sqrt((double) maxPixels / ((long) w * h));
        if( maxSide > 0 && Math.max(w, h) > maxSide )
            scale = Math.min(scale, (double) maxSide / Math.max(w, h));
        int targetW = Math.max(1, (int) (w * scale)), targetH = Math.max(1, (int) (h * scale));
        int sample = 1;
        while( w / (sample * 2) >= targetW && h / (sample * 2) >= targetH )
            sample *= 2;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        opts.inPreferredConfig = config;
        opts.inMutable = mutable;
        opts.inScaled = false;
        in = open(path);
        Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
        in.close();
        if( bmp != null && (bmp.getWidth() > targetW || bmp.getHeight() > targetH) )
            {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, targetW, targetH, true);
            bmp.recycle();
            bmp = scaled;
            }
        return bmp;
        }

    private static InputStream open( String path ) throws IOException
        {
        if( path.startsWith(ASSET_PREFIX) )
            return AppKeys.getContext().getAssets().open(path.substring(ASSET_PREFIX.length()));
        return new FileInputStream(path);
        }

    /**
     * Writes the picture as prefix + a unique number + ".png" into the public Pictures folder,
     * makes it known to the media store and tells the user where it is.
     */
    public static void saveToPictures( Activity activity, Bitmap bitmap, String prefix )
        {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        long n = System.currentTimeMillis();
        File file = new File(dir, prefix + n + ".png");
        while( file.exists() )
            file = new File(dir, prefix + (++n) + ".png");
        try( FileOutputStream out = new FileOutputStream(file) )
            {
            // A write that fails (a full storage, say) is no saved image.
            if( !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) )
                throw new IOException("PNG not written");
            }
        catch( IOException e )
            {
            Toast.makeText(activity, "Can't save image.", Toast.LENGTH_SHORT).show();
            return;
            }
        MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, new String[] { "image/png" }, null);
        Toast.makeText(activity, "Image saved in " + file.getPath(), Toast.LENGTH_LONG).show();
        }
    }
