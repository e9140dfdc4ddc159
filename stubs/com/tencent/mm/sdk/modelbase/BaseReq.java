/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, the package the code names; no registry serves
 * it under that name): WeChat itself is not there, so the API reports no supported version and
 * sends no request (a payment stays unpaid).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
