/*
 * Plain stand-in for the AdMob SDK's com.google.ads.AdSize (an ad service, not rebuilt here).
 */
package com.google.ads;

public class AdSize
    {
    public static final AdSize SMART_BANNER = new AdSize();
    }
