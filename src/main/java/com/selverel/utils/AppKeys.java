package com.selverel.utils;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;

/**
 * The app's service ids and its application context, shared by the helpers of this package.
 */
public class AppKeys
    {
    private static final AppKeys mShared = new AppKeys();
    private static Context mContext = null;

    public String facebookAppId;
    public String admobId;
    public String flurryId;

    public static AppKeys getShared()
        {
        return mShared;
        }

    public static void setContext( Context context )
        {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

    public static Context getContext()
        {
        return mContext;
        }

    /**
     * Starts crash reporting as the application's @ReportsCrashes annotation sets it up, once per
     * process: ACRA refuses a second start.
     */
    public static void initACRA( Application app )
        {
        try
            {
            ACRA.init(app);
            }
        catch( IllegalStateException alreadyStarted )
            {
            }
        }
    }
