/*
 * Stand-in for PLDroidPlayer's AVOptions (the Qiniu player SDK, which no registry serves): the
 * named options that the player reads, kept in a map.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Object> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    /** The value set under key, or null. */
    public Object getValue(String key) {
        return values.get(key);
    }
}
