package com.selverel.utils;

/**
 * Stopwatch: seconds() is the time since the last start(), or since construction.
 */
public class Timer
    {
    private long mStart = System.nanoTime();

    public void start()
        {
        mStart = System.nanoTime();
        }

    public double seconds()
        {
        return (System.nanoTime() - mStart) / 1e9;
        }
    }
