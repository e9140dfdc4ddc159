/*
 * Forwards the result of parsing a single user to an EMValueCallBack: the parsed EaseUser goes to
 * onSuccess, and an error message goes to onError with code 999. With a null callback, both
 * outcomes are dropped.
 */
package com.hx.huanxin;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;

import core.parser.BaseParser;
import core.po.CoreDomain;

class SingleUserParser extends BaseParser<EaseUser> {

    final EMValueCallBack callback;
    final UserManager helper;

    SingleUserParser(UserManager helper, EMValueCallBack callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void pareserAll(CoreDomain request, EaseUser user) {
        if (callback != null) {
            callback.onSuccess(user);
        }
    }

    @Override
    public void pareserError(CoreDomain request, String msg) {
        if (callback != null) {
            callback.onError(999, msg);
        }
    }
}
