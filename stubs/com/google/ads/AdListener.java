/*
 * Plain stand-in for the AdMob SDK's com.google.ads.AdListener (an ad service, not rebuilt here).
 */
package com.google.ads;

public interface AdListener
    {
    void onReceiveAd( Ad ad );
    void onFailedToReceiveAd( Ad ad, AdRequest.ErrorCode error );
    void onPresentScreen( Ad ad );
    void onDismissScreen( Ad ad );
    void onLeaveApplication( Ad ad );
    }
