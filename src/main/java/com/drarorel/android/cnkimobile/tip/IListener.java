package com.drarorel.android.cnkimobile.tip;

/**
 * Buttons of a tip window: onOk for the confirming button, onCancel for the other.
 */
public interface IListener {
    void onOk();

    void onCancel();
}
