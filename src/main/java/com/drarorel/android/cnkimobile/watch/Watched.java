package com.drarorel.android.cnkimobile.watch;

/**
 * Keeps Watchers and passes its changes on to them.
 */
public interface Watched {
    void attach(Watcher watcher);

    void detach(Watcher watcher);

    void update();

    void update(int value);
}
