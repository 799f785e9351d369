/*
 * Plain stand-in for the AdMob SDK's com.google.ads.AdRequest (an ad service, not rebuilt here).
 */
package com.google.ads;

public class AdRequest
    {
    public enum ErrorCode
        {
        NO_FILL
        }

    /** No ads are served, so test devices change nothing. */
    public void addTestDevice( String device )
        {
        }
    }
