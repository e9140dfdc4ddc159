/*
 * Wraps one mutable boolean, stopped, which starts out false.
 */
package com.midarel.beacon.kit;

class StopFlag {
    boolean stopped = false;
}
