/*
 * Stand-in for the maker's library class com.selverel.libs.nativelink.JNIHelper, which no registry
 * serves: a small working replacement written from its callers. It loads native libraries from
 * java.library.path and reads text assets of the app.
 */
package com.selverel.libs.nativelink;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JNIHelper
    {
    private static JNIHelper mShared = null;

    private Context mContext;

    private JNIHelper( Context context )
        {
        mContext = context.getApplicationContext();
        }

    /**
     * Creates the shared helper on the first call; later calls keep it and only update its
     * context.
     */
    public static JNIHelper init( Context context )
        {
        if( mShared == null )
            mShared = new JNIHelper(context);
        else
            mShared.mContext = context.getApplicationContext();
        return mShared;
        }

    public static JNIHelper shared()
        {
        return mShared;
        }

    /**
     * Loads lib<name>.so from java.library.path, as System.loadLibrary does on a phone.
     */
    public static void smartLoadLibrary( String name )
        {
        System.loadLibrary(name);
        }

    /**
     * Reads a whole text file as UTF-8: an asset of the app, or a file path when isFile is true.
     * Returns an empty string when it cannot be read.
     */
    public String loadString( String path, boolean isFile )
        {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
            {
            InputStream in = isFile ? new FileInputStream(path) : mContext.getAssets().open(path);
            byte[] buffer = new byte[4096];
            int n;
            while( (n = in.read(buffer)) > 0 )
                out.write(buffer, 0, n);
            in.close();
            }
        catch( IOException e )
            {
            return "";
            }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
