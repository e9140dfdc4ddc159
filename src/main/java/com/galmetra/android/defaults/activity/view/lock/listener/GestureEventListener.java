package com.galmetra.android.defaults.activity.view.lock.listener;

/**
 * <p>an interface of event listener for the result of a gesture password input.</p>
 *
 */
public interface GestureEventListener {
    /**
     * <p>Easy to transmit the result to outside after the end of inputting pwd</p>
     * @param isInputPassed TRUE: passed, FALSE: not passed.
     */
    void onGestureEvent(boolean isInputPassed);
}
