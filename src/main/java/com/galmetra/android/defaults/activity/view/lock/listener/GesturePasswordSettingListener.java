package com.galmetra.android.defaults.activity.view.lock.listener;

/**
 * <p>An interface for creating Gesture Password setting process.</p>
 */
public interface GesturePasswordSettingListener {
    /**
     * <p>Called when the first input of the gesture password is complete.</p>
     * @param currentLength current length of the gesture password.
     * @return TRUE: if this gesture password is allowed, FALSE: not.
     */
    boolean onFirstInputComplete(int currentLength);

    /**
     * <p>Called when the gesture password has been set successfully.</p>
     */
    void onSuccess(String pwd);

    /**
     * <p>Re-input password error.</p>
     */
    void onFail();
}
