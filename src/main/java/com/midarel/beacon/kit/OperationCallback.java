/*
 * Receives an operation's outcome: success, or failure with an integer code.
 */
package com.midarel.beacon.kit;

interface OperationCallback {
    void onSuccess();
    void onFailure(int errorCode);
}
