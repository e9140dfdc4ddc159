/*
 * Stand-in for the Umeng push SDK (com.umeng.message, which no registry serves): how the push
 * registration (PushAgent.register) answers with the device token.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
