/*
 * Stand-in for the maker's library class com.selverel.libs.signal.SignalManager, which no registry
 * serves: a small working replacement written from its callers. Listeners registered with
 * registerAll hear every signal that the owner sends.
 */
package com.selverel.libs.signal;

import java.util.ArrayList;

public class SignalManager
    {
    public interface SignalListener
        {
        void onSignal( Object signaler, Comparable<?> signalName, Object[] params );
        }

    private final Object mSignaler;
    private final ArrayList<SignalListener> mListeners = new ArrayList<SignalListener>();

    public SignalManager( Object signaler )
        {
        mSignaler = signaler;
        }

    public void registerAll( SignalListener listener )
        {
        if( !mListeners.contains(listener) )
            mListeners.add(listener);
        }

    /**
     * Delivers the signal to every listener, in the order they registered.
     */
    public void send( Comparable<?> signalName, Object... params )
        {
        for( SignalListener listener : new ArrayList<SignalListener>(mListeners) )
            listener.onSignal(mSignaler, signalName, params);
        }
    }
