package com.selverel.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.selverel.libs.signal.SignalActivity;
import com.selverel.libs.signal.SignalManager;

import java.util.HashMap;

/**
 * Static helpers that create, refresh and destroy AdMob banner views placed inside containers
 * already in the activity layout.
 */
public class AdmobUtils
    {
    static final String TAG = AdmobUtils.class.getSimpleName();

    /**
     * While false, every default request marks the listed devices as test devices, so those
     * devices receive test ads instead of live ones.
     */
    public static boolean disableTesting = false;
    
    /**
     * Wraps one AdView. It forwards load success to a delegate and logs listener events to Flurry
     * under the given name. It also rate-limits refreshes and destroys the view when the owning
     * activity sends the "onDestroy-pre" signal.
     */
    public static class AdViewWrapper implements SignalManager.SignalListener
        {
        public interface Delegate
            {
            void onAdLoaded( AdViewWrapper wrapper, AdView adView );
            }
        
        Delegate delegate;
        
        /**
         * Milliseconds of uptime that must pass between refreshes made through refreshAd.
         */
        private long mMinRefreshWaitTime = 10000;
        /**
         * Starting at -1 lets the first refresh through whenever uptime already exceeds the wait
         * time.
         */
        private long mLastRefreshTime = -1;
        private AdView mAdView;        
        private String mAdName;
                
        public AdViewWrapper( SignalActivity activity, AdView adview, String name )
            {
            mAdView = adview;
            mAdName = name;
            
            AdListener listener = new AdListener()
                {
                @Override
                public void onReceiveAd( Ad ad )
                    {
                    Log.d(TAG, "Admob ad onReceiveAd");    
                    // Analytics events are sent only for named ads. An unnamed ad still gets the
                    // logcat line. The other callbacks follow the same rule.
                    if( mAdName != null )
                        {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("on_received_ad", mAdName);            
                        FlurryAgent.logEvent("admob_listener", params);
                        }
                    if( AdViewWrapper.this.delegate != null )
                        delegate.onAdLoaded( AdViewWrapper.this, mAdView );
                    }
                
                @Override
                public void onPresentScreen( Ad ad )
                    {
                    Log.d(TAG, "Admob ad onPresentScreen");
                    if( mAdName != null )
                        {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("on_present_screen", mAdName);            
                        FlurryAgent.logEvent("admob_listener", params);
                        }                    
                    }
                
                @Override
                public void onLeaveApplication( Ad ad )
                    {
                    Log.d(TAG, "Admob ad onLeaveApplication");
                    if( mAdName != null )
                        {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("on_leave_app", mAdName);            
                        FlurryAgent.logEvent("admob_listener", params);
                        }                      
                    }
                
                @Override
                public void onFailedToReceiveAd( Ad ad, AdRequest.ErrorCode error )
                    {
                    Log.d(TAG, "Admob ad onFailedToReceiveAd " + error);
                    if( mAdName != null )
                        {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("on_receive_failed", mAdName + " " + error);            
                        FlurryAgent.logEvent("admob_listener", params);
                        }                        
                    }
                
                @Override
                public void onDismissScreen( Ad ad )
                    {
                    Log.d(TAG, "Admob ad onDismissScreen");
                    if( mAdName != null )
                        {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("on_dismiss_screen", mAdName);            
                        FlurryAgent.logEvent("admob_listener", params);
                        }     
                    
                    // Closing a full-screen ad triggers a reload, still subject to the minimum
                    // wait.
                    refreshAd();
                    }
                }; 
            
            // hook up listener
            mAdView.setAdListener(listener);
            
            // Registration is what delivers "onDestroy-pre" to onSignal. Without it this wrapper
            // would never destroy its AdView.
            activity.getSignals().registerAll(this);
            }
        
        public void setDelegate( Delegate del )
            {
            delegate = del;
            }
        
        public AdView getAdView()
            {
            return mAdView;
            }        
        
        public void setMinRefreshWaitTime( long waitTime )
            {
            mMinRefreshWaitTime = waitTime;
            }
        
        public void stopLoading()
            {
            if( mAdView != null )
                mAdView.stopLoading();
            }

        // refreshes only if the minimum wait time has passed since the last refresh
        public void refreshAd()
            {
            if( mAdView != null )
                {
                // uptimeMillis stops during deep sleep, so time spent asleep does not count toward
                // the wait.
                long now = SystemClock.uptimeMillis();
                long diff = now - mLastRefreshTime;
                
                // With a 10000 ms wait, a last refresh at 50000 and a call at 58000 give 8000, so
                // the call is skipped. A skipped call leaves mLastRefreshTime unchanged, so a call
                // after 60000 goes through.
                if( diff > mMinRefreshWaitTime )
                    {
                    AdmobUtils.refreshAd( mAdView );
                    mLastRefreshTime = now;
                    }
                }
            }

        @Override
        public void onSignal( Object signaler, Comparable<?> signalName, Object[] params )
            {
            if( mAdView != null )
                {
                // Only this signal is acted on. Every other signal is ignored.
                if( signalName.equals("onDestroy-pre") )
                    {
                    mAdView.stopLoading();
                    mAdView.removeAllViews();
                    mAdView.destroy();
                    }
                }
            }
        }

    /**
     * Creates an ad using app preference admob id and default ad size
     * (admob smart banner), without loading it.
     * 
     * @param act Signal activity
     * @param containerId of the ad container already defined in our xml
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper createAd( SignalActivity act, int containerId )
        {
        // The createAd overloads pass loadAd as false, so the view is added but nothing is
        // requested until the caller loads or refreshes it.
        return setupAd( act, (ViewGroup) act.findViewById( containerId ), AppKeys.getShared().admobId, null, null, null, false );
        }
    
    /**
     * Creates an ad using the given admob id and default ad size
     * (admob smart banner), without loading it.
     * 
     * @param act Signal activity
     * @param containerId of the ad container already defined in our xml
     * @param admobId admob id to use
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper createAd( SignalActivity act, int containerId, String admobId )
        {
        return setupAd( act, (ViewGroup) act.findViewById( containerId ), admobId, null, null, null, false );
        }

    /**
     * Ad setup using app preference admob id and default ad size
     * (admob smart banner).
     * 
     * @param act Signal activity
     * @param containerId of the ad container already defined in our xml
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, int containerId )
        {
        // The id must resolve to a ViewGroup in the current layout. A failed lookup passes null
        // down and fails when the ad view is added.
        return setupAd( act, (ViewGroup) act.findViewById( containerId ), null );
        }
    
    /**
     * Ad setup using app preference admob id, default ad size
     * (admob smart banner) and the given request.
     * 
     * @param act Signal activity
     * @param containerId of the ad container already defined in our xml
     * @param adRequest to send to google, or default request if null
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, int containerId, AdRequest adRequest )
        {
        return setupAd( act, (ViewGroup) act.findViewById( containerId ), null, null, adRequest );
        }
    
    /**
     * Ad setup using app preference admob id and default ad size
     * (admob smart banner).
     * 
     * @param act Signal activity
     * @param containerId of the ad container already defined in our xml
     * @param name for logging. Can be null.
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, int containerId, String name )
        {
        return setupAd( act, (ViewGroup) act.findViewById( containerId ), name );
        }
    
    /**
     * Ad setup using app preference admob id and default ad size
     * (admob smart banner).
     * 
     * @param act Signal activity
     * @param container the ad container already defined in our xml
     * @param name for logging. Can be null.
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, ViewGroup container, String name )
        {
        return setupAd( act, container, name, null, null );
        }        
    
    /**
     * Ad setup using app preference admob id and custom ad size.
     * 
     * @param act Signal activity
     * @param containerId of the ad container already defined in our xml
     * @param name for logging. Can be null.
     * @param size desired ad size, or admob standard if null
     * @param adRequest to send to google, or default request if null
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, int containerId, 
                                                             String name, 
                                                             AdSize size,
                                                             AdRequest adRequest )
        {
        return setupAd( act, (ViewGroup) act.findViewById( containerId ), name, size, adRequest );
        }
    
    /**
     * Ad setup using app preference admob id and custom ad size.
     * 
     * @param act Signal activity
     * @param container the ad container already defined in our xml
     * @param name for logging. Can be null.
     * @param size desired ad size, or admob standard if null
     * @param adRequest to send to google, or default request if null
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, ViewGroup container, 
                                                             String name, 
                                                             AdSize size,
                                                             AdRequest adRequest )
        {
        return setupAd( act, container, AppKeys.getShared().admobId, name, size, adRequest, true );
        }
    
    /**
     * Ad setup using admob id and custom ad size.
     * 
     * @param act Signal activity
     * @param containerId of the ad container already defined in our xml
     * @param admobId in case we have exceptions 
     * @param name for logging. Can be null.
     * @param size desired ad size, or admob standard if null
     * @param adRequest to send to google, or default request if null
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, int containerId, 
                                                             String admobId, 
                                                             String name, 
                                                             AdSize size,
                                                             AdRequest adRequest )
        {
        return setupAd( act, (ViewGroup) act.findViewById( containerId ), admobId, name, size, adRequest, true );
        }
    
    /**
     * Ad setup using admob id and custom ad size.
     * 
     * @param act Signal activity
     * @param container the ad container already defined in our xml
     * @param admobId in case we have exceptions 
     * @param name for logging. Can be null.
     * @param adSize desired ad size, or admob standard if null
     * @param request to send to google, or default request if null
     * @param loadAd use false to delay load
     * @return wrapper around ad related obj or null if admob id is not defined
     */
    public static AdViewWrapper setupAd( SignalActivity act, ViewGroup container, 
                                                             String admobId, 
                                                             String name, 
                                                             AdSize adSize,
                                                             AdRequest request,
                                                             boolean loadAd )
        {
        AdViewWrapper adWrapper = null;
        
        // A null or empty id returns null without touching the container, so callers must check
        // the result before using the wrapper.
        if( TextUtils.isEmpty(admobId) )
            Log.w(TAG, "admob id is not set or specified");
        else
            {
            // resolve default ad size
            if( adSize == null )
                adSize = AdSize.SMART_BANNER;
            
            // The view is added to the container before any load. The wrapper is stored as its tag
            // so it can be recovered from the view alone.
            AdView googleAd = new AdView(act, adSize, admobId );
            container.addView(googleAd);
            adWrapper = new AdViewWrapper(act, googleAd, name);
            googleAd.setTag(adWrapper);
            
            // A null request falls back to getDefaultRequest, which includes the test devices
            // unless disableTesting is set.
            if( loadAd )
                googleAd.loadAd( request != null ? request : getDefaultRequest());
            else
                Log.d(TAG, "Admob ad view was created but not loaded");
            }
        
        return adWrapper;
        }
    
    public static AdRequest getDefaultRequest()
        {
        AdRequest adRequest = new AdRequest();
        
        addTestDevices(adRequest);
        
        return adRequest;
        }
    
    /*
     * Simple auto or manual ad refresh
     */
    public static void refreshAd( Activity act, int parentResId )
        {
        refreshAd((ViewGroup) act.findViewById( parentResId ));
        }
    
    /**
     * Reloads only the first AdView child found. A container with no AdView child is left
     * unchanged, and an empty one only logs an error.
     */
    public static void refreshAd( ViewGroup container )
        {
        int numChild = container.getChildCount();
        if( numChild == 0 )
            Log.e(TAG, "Supplied container contains no child");
        else                
            {
            for( int i=0; i<numChild; i++ )
                {
                View view = container.getChildAt(i);
                if( view instanceof AdView )
                    {
                    refreshAd((AdView) view);
                    return;
                    }
                }
            } 
        }
    
    /**
     * Always loads a fresh default request with no wait check. The wrapper's refreshAd applies its
     * minimum wait before calling this.
     */
    public static void refreshAd( AdView adView )
        {
        if( adView != null )
            {
            adView.loadAd(getDefaultRequest());
            Log.d(TAG, "AdView mannually refreshed");
            }
        }
    
    /**
     * Only the first child is checked, and the destroyed view stays attached to the container. The
     * id must resolve to a ViewGroup.
     */
    public static void destroyAd( Activity act, int parentResId )
        {
        ViewGroup container = (ViewGroup) act.findViewById(parentResId);
        if( container.getChildCount() != 0 )
            {
            View view = container.getChildAt(0);
            if( view instanceof AdView )
                {
                ((AdView) view).destroy();
                Log.d(TAG, "AdView destroyed");
                }
            }
        }
    
    /**
     * Mutates the given request in place, so disableTesting must be set before requests are built
     * to take effect.
     */
    public static void addTestDevices( AdRequest adRequest )
        {
        if( !disableTesting )
            {
            adRequest.addTestDevice("8A2F88A819B171FCEA7EFBCA763B3BF9");
            adRequest.addTestDevice("E6B08F05082000EA3A9D766F34250295");
            adRequest.addTestDevice("C0258989F461F1979C6C99D913235532");
            adRequest.addTestDevice("B0F2FCAA208400ED5096810E94199A65");
            adRequest.addTestDevice("BD20A8718AE21B5EBCBB8AE4D55FD113");
            adRequest.addTestDevice("F9004AA16B5F674F8D02BE667B6CF713");
            adRequest.addTestDevice("FBD3831FC0124F4B7ACC6DD67D0B2334");
            }
        }

    }
