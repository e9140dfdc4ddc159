package com.drarorel.android.cnkimobile.library.re;

/**
 * Switch of the library's book list between the simple and the classic look.
 */
public interface IModeListener {
    void onSimpleMode();

    void onClassicMode();
}
