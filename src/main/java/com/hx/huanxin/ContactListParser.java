/*
 * Adapts the outcome of parsing a list of users to an EMValueCallBack: a parsed list goes to
 * onSuccess, and an error message goes to onError with the fixed code 999. Both are sent only when
 * a callback was supplied.
 */
package com.hx.huanxin;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;

import core.parser.BaseParser;
import core.po.CoreDomain;

import java.util.List;

/**
 * 联系人列表解析
 */
class ContactListParser extends BaseParser<EaseUser> {

    final EMValueCallBack callback;
    final UserManager helper;

    ContactListParser(UserManager helper, EMValueCallBack callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void pareserAll(CoreDomain request, List<EaseUser> users) {
        if (callback != null) {
            callback.onSuccess(users);
        }
    }

    @Override
    public void pareserError(CoreDomain request, String msg) {
        if (callback != null) {
            callback.onError(999, msg);
        }
    }
}
