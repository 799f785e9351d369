/*
 * Plain stand-in for the Flurry analytics SDK's com.flurry.android.FlurryAgent (an analytics
 * service, not rebuilt here): the calls made are only logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent
    {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession( Context context, String apiKey )
        {
        Log.d(TAG, "onStartSession " + apiKey);
        }

    public static void onEndSession( Context context )
        {
        Log.d(TAG, "onEndSession");
        }

    public static void logEvent( String eventId, Map<String, String> parameters )
        {
        Log.d(TAG, "logEvent " + eventId + " " + parameters);
        }
    }
