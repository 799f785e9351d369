/*
 * Holds compile-time build flags and two logging helpers that pass messages to Log.d only while
 * the static enableLoging switch is true; it starts false.
 */
package com.selverel.nails.utils;

import android.util.Log;

public final class MFDebug { 

  public  final static boolean btrue   = true;
  public  final static boolean bfalse  = false;

  public  final static boolean forSamsung = bfalse;
  public  final static boolean forAmazon = btrue;
  
  public  final static boolean showAds = btrue;

  //messages
  public static boolean enableLoging = bfalse;

  public static void d(String string){
    if (enableLoging)
      Log.d("MFDEBUG", string);
  }
  
  public static void d(String tag, String string){
    if (enableLoging)
      Log.d(tag, string);
  }

}
