package com.selverel.utils;

import com.flurry.android.FlurryAgent;
import com.selverel.libs.signal.SignalActivity;
import com.selverel.libs.signal.SignalManager;

/**
 * An analytics session that lasts as long as its activity: it starts here and ends on the
 * activity's "onDestroy-pre" signal.
 */
public class Flurry implements SignalManager.SignalListener
    {
    private final SignalActivity mActivity;

    public Flurry( SignalActivity activity )
        {
        mActivity = activity;
        FlurryAgent.onStartSession(activity, AppKeys.getShared().flurryId);
        activity.getSignals().registerAll(this);
        }

    @Override
    public void onSignal( Object signaler, Comparable<?> signalName, Object[] params )
        {
        if( signalName.equals("onDestroy-pre") )
            FlurryAgent.onEndSession(mActivity);
        }
    }
