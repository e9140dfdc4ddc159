/*
 * Restartable countdown that wraps the platform timer and reports start, per-second progress and
 * completion through overridable hooks. start discards any running timer before creating a new
 * one, so only one platform timer is live per instance. The duration is kept in a field that
 * start(long) changes and getMillisInFuture exposes.
 */
package com.dormenex.pxb.lib.util;

public abstract class CountDownTimer {
    private long millisInFuture;
    private android.os.CountDownTimer mCountDownTimer;

    public CountDownTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    /**
     * Clearing the reference means a second cancel does nothing.
     */
    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    protected void onStart() {
    }

    protected void onComplete() {
    }

    protected abstract void onProgress(long millisUntilFinished);

    /**
     * Stores the new duration before restarting so getMillisInFuture reports it during the ticks.
     */
    public void start(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        cancel();
        start();
    }

    public void start() {
        cancel();
        // Runs 200 ms longer than requested, with ticks about every second. For example, 60000
        // becomes a 60200 ms timer.
        mCountDownTimer = new android.os.CountDownTimer(millisInFuture + 200L, 1000L) {
            public void onTick(long millisUntilFinished) {
                onProgress(millisUntilFinished);
            }

            public void onFinish() {
                onComplete();
            }
        };
        // Hooks run before ticking begins, so onStart always comes before the first onProgress.
        onStart();
        mCountDownTimer.start();
    }
}
