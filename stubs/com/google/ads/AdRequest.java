/*
 * Plain stand-in for the AdMob SDK's com.google.ads.AdRequest (an ad service, not rebuilt here).
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest
    {
    public enum ErrorCode
        {
        NO_FILL
        }

    private final Set<String> mTestDevices = new HashSet<String>();

    public void addTestDevice( String device )
        {
        mTestDevices.add(device);
        }
    }
