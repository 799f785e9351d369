package com.selverel.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the phone's album. Each tag has its own request code, so one activity can
 * tell its picks apart.
 */
public class GalleryUtils
    {
    public interface OnFileObtainedListener
        {
        void OnFileObtained( String fileName );
        }

    public final int REQUEST_GALLERY;

    private final Activity mActivity;

    public GalleryUtils( Activity activity, String tag )
        {
        mActivity = activity;
        REQUEST_GALLERY = getRequestCode(activity, tag);
        }

    /**
     * The same code for the same tag every time, in 0x1000..0x1FFF: clear of the camera's code and
     * of Facebook's.
     */
    public static int getRequestCode( Activity activity, String tag )
        {
        return 0x1000 | (tag.hashCode() & 0xFFF);
        }

    public static void startGalleryIntent( Activity activity, String tag )
        {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, getRequestCode(activity, tag));
        }

    /**
     * Turns the picked Uri into a readable file path and hands it to the listener: a file:// Uri
     * gives its path, a content:// Uri the media store's file or else a copy in the cache.
     */
    public void start( int requestCode, int resultCode, Intent data, OnFileObtainedListener listener )
        {
        if( resultCode != Activity.RESULT_OK || data == null || data.getData() == null )
            return;
        Uri uri = data.getData();
        String path = null;
        if( "content".equals(uri.getScheme()) )
            {
            path = queryPath(uri);
            if( path == null || !new File(path).canRead() )
                path = copyToCache(uri);
            }
        else
            path = uri.getPath();
        listener.OnFileObtained(path);
        }

    private String queryPath( Uri uri )
        {
        String[] projection = { MediaStore.Images.Media.DATA };
        try
            {
            Cursor cursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
            if( cursor == null )
                return null;
            String path = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            return path;
            }
        catch( RuntimeException e )
            {
            return null;
            }
        }

    private String copyToCache( Uri uri )
        {
        File file = new File(mActivity.getCacheDir(), "picked_image");
        try
            {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while( (n = in.read(buffer)) > 0 )
                out.write(buffer, 0, n);
            in.close();
            out.close();
            }
        catch( IOException e )
            {
            return null;
            }
        return file.getPath();
        }
    }
