/*
 * Stand-in for the maker's library class com.selverel.libs.signal.SignalActivity, which no
 * registry serves: a small working replacement written from its callers. An Activity that tells
 * its registered listeners "onDestroy-pre" before it is destroyed.
 */
package com.selverel.libs.signal;

import android.app.Activity;

public class SignalActivity extends Activity
    {
    private final SignalManager mSignals = new SignalManager(this);

    public SignalManager getSignals()
        {
        return mSignals;
        }

    @Override
    protected void onDestroy()
        {
        mSignals.send("onDestroy-pre");
        super.onDestroy();
        }
    }
