/*
 * Receives progress as a count done out of a total.
 */
package com.midarel.beacon.kit;

interface ProgressCallback {
    void onProgress(int done, int total);
}
