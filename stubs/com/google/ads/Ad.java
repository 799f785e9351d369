/*
 * Plain stand-in for the AdMob SDK's com.google.ads.Ad (an ad service, not rebuilt here).
 */
package com.google.ads;

public interface Ad
    {
    }
