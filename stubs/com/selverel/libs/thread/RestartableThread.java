/*
 * Stand-in for the maker's library class com.selverel.libs.thread.RestartableThread, which no
 * registry serves: a small working replacement written from its callers. One worker thread runs
 * doInThread once for each batch of start() requests.
 */
package com.selverel.libs.thread;

import java.util.concurrent.locks.ReentrantLock;

public abstract class RestartableThread
    {
    /** Held by the worker during a run and by a caller between lock() and unlock(). */
    private final ReentrantLock mRunLock = new ReentrantLock();
    private final Object mState = new Object();
    private boolean mPending = false;
    private boolean mRunning = false;
    private Thread mWorker = null;

    public abstract void doInThread();

    /**
     * Asks for one more run. Requests made while a run is in progress give one run after it.
     * Starts the worker when none is alive.
     */
    public void start()
        {
        synchronized( mState )
            {
            mPending = true;
            if( mWorker == null )
                {
                mWorker = new Thread(new Runnable()
                    {
                    public void run()
                        {
                        loop();
                        }
                    }, "RestartableThread");
                mWorker.start();
                }
            mState.notifyAll();
            }
        }

    /**
     * While a caller holds the lock the worker begins no run. Waits for a run in progress to end.
     */
    public void lock()
        {
        mRunLock.lock();
        }

    public void unlock()
        {
        mRunLock.unlock();
        }

    /**
     * Returns once no run is in progress. A caller that does not hold the lock also waits for the
     * runs already asked for; one that holds it cannot, since they wait for its unlock.
     */
    public void waitForIdle()
        {
        boolean locked = mRunLock.isHeldByCurrentThread();
        synchronized( mState )
            {
            while( mRunning || (!locked && mPending && mWorker != null) )
                {
                try
                    {
                    mState.wait();
                    }
                catch( InterruptedException e )
                    {
                    return;
                    }
                }
            }
        }

    /**
     * Ends the worker after its current run; a later start() makes a new one.
     */
    public void quit()
        {
        synchronized( mState )
            {
            mWorker = null;
            mPending = false;
            mState.notifyAll();
            }
        }

    private void loop()
        {
        Thread self = Thread.currentThread();
        while( true )
            {
            synchronized( mState )
                {
                while( mWorker == self && !mPending )
                    {
                    try
                        {
                        mState.wait();
                        }
                    catch( InterruptedException e )
                        {
                        mWorker = null;
                        }
                    }
                if( mWorker != self )
                    return;
                }
            mRunLock.lock();
            try
                {
                synchronized( mState )
                    {
                    if( mWorker != self )
                        return;
                    mPending = false;
                    mRunning = true;
                    }
                doInThread();
                }
            catch( RuntimeException e )
                {
                e.printStackTrace();
                }
            finally
                {
                synchronized( mState )
                    {
                    mRunning = false;
                    mState.notifyAll();
                    }
                mRunLock.unlock();
                }
            }
        }
    }
