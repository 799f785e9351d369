/*
 * Plain stand-in for the Chartboost ad SDK (an ad service, not rebuilt here): it takes the calls
 * and shows no ads.
 */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost
    {
    private static Chartboost mShared = null;

    public static Chartboost sharedChartboost()
        {
        if( mShared == null )
            mShared = new Chartboost();
        return mShared;
        }

    public void onCreate( Activity activity, String appId, String appSignature, Object delegate )
        {
        }

    public void onStart( Activity activity )
        {
        }

    public void onStop( Activity activity )
        {
        }

    public void onDestroy( Activity activity )
        {
        }

    public void showInterstitial()
        {
        }

    /** No interstitial is ever shown, so the back key is never taken. */
    public boolean onBackPressed()
        {
        return false;
        }
    }
