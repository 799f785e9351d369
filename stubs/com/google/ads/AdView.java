/*
 * Plain stand-in for the AdMob SDK's com.google.ads.AdView (an ad service, not rebuilt here): an
 * empty banner view. Every load reports no fill to its listener.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad
    {
    private AdListener mListener;
    private boolean mDestroyed = false;

    public AdView( Activity activity, AdSize adSize, String adUnitId )
        {
        super(activity);
        }

    public void setAdListener( AdListener listener )
        {
        mListener = listener;
        }

    public void loadAd( AdRequest request )
        {
        if( !mDestroyed && mListener != null )
            mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }

    public void stopLoading()
        {
        }

    public void destroy()
        {
        mDestroyed = true;
        }

    public boolean isDestroyed()
        {
        return mDestroyed;
        }
    }
