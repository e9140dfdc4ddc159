package com.drarorel.android.cnkimobile.watch;

/**
 * Told by the Watched it is attached to when something changed: update() without a value, or
 * update(int) with one (for example the login status).
 */
public interface Watcher {
    void update();

    void update(int value);
}
