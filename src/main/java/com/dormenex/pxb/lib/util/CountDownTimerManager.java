/*
 * Drives a countdown shown in a TextView. The view is disabled while the countdown runs, and each
 * tick shows the remaining time as text. Every tick and the finish are passed to an optional
 * listener. The inner timer's hooks call back into this manager's onTick and reset, so tick text
 * and listener events come from one place.
 */
package com.dormenex.pxb.lib.util;

import android.widget.TextView;

public class CountDownTimerManager {
    /**
     * Created once in the constructor and reused by every start, so restarting replaces the
     * running countdown.
     */
    private final CountDownTimer mmCountDownTimer;
    private TextView mCountDownTextView;
    private CountDownTimerManager.OnCompleteListener listener;

    public CountDownTimerManager(TextView countDownTextView) {
        this(countDownTextView, 0L);
    }

    public static CountDownTimerManager get(TextView countDownTextView) {
        return new CountDownTimerManager(countDownTextView);
    }

    /**
     * The single-argument path passes 0, so start() with no argument needs a prior start(long) to
     * count anything.
     */
    protected CountDownTimerManager(final TextView textView, long millisInFuture) {
        mCountDownTextView = textView;
        this.mmCountDownTimer = new CountDownTimer(millisInFuture) {
            protected void onStart() {
                if (textView != null) {
                    textView.setEnabled(false);
                }

            }

            protected void onProgress(long millisUntilFinished) {
                onTick(millisUntilFinished);
            }

            protected void onComplete() {
                reset();
            }
        };
    }

    private void onTick(long millisUntilFinished) {
        String timeStr = Utils.millisecondToTimeString(millisUntilFinished);
        this.mCountDownTextView.setText(timeStr);
        if (this.listener != null) {
            // Elapsed whole seconds, using integer division. With 60000 requested and 45200 left,
            // the result is 14. The 200 ms padding gives (60000 - 60200) / 1000 = 0 on the first
            // tick.
            long time = (this.mmCountDownTimer.getMillisInFuture() - millisUntilFinished) / 1000L;
            this.listener.onProgress(time);
        }

    }

    public void start(long millisInFuture) {
        if (this.mmCountDownTimer != null) {
            this.mmCountDownTimer.start(millisInFuture);
        }

    }

    public void start() {
        if (this.mmCountDownTimer != null) {
            this.mmCountDownTimer.start();
        }

    }

    /**
     * Stops the ticks without calling reset, so the listener's onComplete is not called.
     */
    public void cancel() {
        if (this.mmCountDownTimer != null) {
            this.mmCountDownTimer.cancel();
        }

    }

    /**
     * Runs when the countdown finishes naturally.
     */
    public void reset() {
        this.mCountDownTextView.setEnabled(false);
        if (this.listener != null) {
            this.listener.onComplete();
        }

    }

    public void setOnCompleteListener(CountDownTimerManager.OnCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnCompleteListener {
        void onComplete();

        /**
         * Receives elapsed seconds, not remaining time.
         */
        void onProgress(long elapsedSeconds);
    }
}
