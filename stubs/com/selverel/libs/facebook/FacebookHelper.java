/*
 * Stand-in for the maker's library class com.selverel.libs.facebook.FacebookHelper, which no
 * registry serves: a small working replacement written from its callers. It signs in through the
 * Facebook SDK (itself a stand-in here) and posts a picture to the user's photos.
 */
package com.selverel.libs.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.selverel.utils.AppKeys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FacebookHelper
    {
    private static Facebook mFacebook = null;

    private static Facebook facebook()
        {
        if( mFacebook == null )
            mFacebook = new Facebook(AppKeys.getShared().facebookAppId);
        return mFacebook;
        }

    /**
     * Hands a sign-in result to the SDK. True only for Facebook's request code.
     */
    public static boolean onActivityResult( Activity activity, int requestCode, int resultCode, Intent data )
        {
        if( requestCode != Facebook.DEFAULT_AUTH_ACTIVITY_CODE )
            return false;
        facebook().authorizeCallback(requestCode, resultCode, data);
        return true;
        }

    /**
     * Signs in when needed, then posts the picture as a PNG and tells the user the outcome.
     */
    public static void uploadPhoto( final Activity activity, final Bitmap bitmap )
        {
        if( facebook().isSessionValid() )
            post(activity, bitmap);
        else
            facebook().authorize(activity, new String[] { "publish_stream" }, Facebook.DEFAULT_AUTH_ACTIVITY_CODE,
                new Facebook.DialogListener()
                    {
                    public void onComplete( Bundle values )
                        {
                        post(activity, bitmap);
                        }

                    public void onCancel()
                        {
                        Toast.makeText(activity, "Facebook sign-in cancelled.", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    private static void post( Activity activity, Bitmap bitmap )
        {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bundle params = new Bundle();
        params.putByteArray("picture", png.toByteArray());
        String message;
        try
            {
            facebook().request("me/photos", params, "POST");
            message = "Photo uploaded to Facebook.";
            }
        catch( IOException e )
            {
            message = "Facebook upload failed.";
            }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
