/*
 * Plain stand-in for the Facebook SDK's com.facebook.android.Facebook (a sign-in and upload
 * service, not rebuilt here). Sign-in completes at once with a stand-in session; a photo post
 * writes the bytes it is given to a file in the app's cache, so a run can see what would be sent,
 * and answers with that file's length.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Facebook
    {
    public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;

    public interface DialogListener
        {
        void onComplete( Bundle values );
        void onCancel();
        }

    private final String mAppId;
    private String mAccessToken = null;
    private File mCacheDir = null;

    public Facebook( String appId )
        {
        mAppId = appId;
        }

    public boolean isSessionValid()
        {
        return mAccessToken != null;
        }

    public void authorize( Activity activity, String[] permissions, int activityCode, DialogListener listener )
        {
        mCacheDir = activity.getCacheDir();
        mAccessToken = "stand-in-session-" + mAppId;
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        listener.onComplete(values);
        }

    public void authorizeCallback( int requestCode, int resultCode, Intent data )
        {
        }

    /**
     * Writes params' "picture" bytes to facebook_upload.png in the cache and returns the file's
     * length.
     */
    public String request( String graphPath, Bundle params, String httpMethod ) throws IOException
        {
        if( !isSessionValid() )
            throw new IOException("not signed in");
        byte[] picture = params.getByteArray("picture");
        if( picture == null )
            throw new IOException("no picture");
        File file = new File(mCacheDir, "facebook_upload.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();
        return Long.toString(file.length());
        }
    }
