package com.drarorel.android.cnkimobile.library.interfaces;

/**
 * The library's bottom edit menu: its three buttons, showing and closing it, and the menu told of
 * the buttons.
 */
public interface BottomMenu {
    void onFirst();

    void onSecond();

    void onThird();

    void show();

    void dimiss();

    void setBottomMenu(BottomMenu menu);
}
