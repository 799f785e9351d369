/*
 * Stand-in for the maker's library class com.selverel.libs.PhoneCameraHelper, which no registry
 * serves: a small working replacement written from its callers. It asks the phone's camera app for
 * a photo written to one fixed file and decodes that file when the result comes back.
 */
package com.selverel.libs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.selverel.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;

public class PhoneCameraHelper
    {
    public final int TAKE_PICTURE = 2;

    private final File mPhotoFile;

    public PhoneCameraHelper( Activity activity )
        {
        // Every helper of the app finds the same file, so a new helper can read the result.
        mPhotoFile = new File(activity.getExternalCacheDir(), "camera_photo.jpg");
        }

    public void takePhoto( Activity activity )
        {
        mPhotoFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        activity.startActivityForResult(intent, TAKE_PICTURE);
        }

    /**
     * The photo within BitmapUtils' pixel cap, or null when this is not a finished camera result
     * or the file cannot be decoded.
     */
    public Bitmap getBitmap( Activity activity, int requestCode, int resultCode, Intent data )
        {
        if( requestCode != TAKE_PICTURE || resultCode != Activity.RESULT_OK )
            return null;
        try
            {
            return BitmapUtils.decodeWPC(mPhotoFile.getPath(), Bitmap.Config.ARGB_8888, BitmapUtils.getDefaultMaxPixelCount());
            }
        catch( IOException e )
            {
            return null;
            }
        }
    }
