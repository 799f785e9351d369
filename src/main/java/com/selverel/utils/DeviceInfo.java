package com.selverel.utils;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceInfo
    {
    /**
     * The memory class of the device in megabytes, as ActivityManager reports it.
     */
    public static int getMemoryClass()
        {
        ActivityManager am = (ActivityManager) AppKeys.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
        }
    }
