/*
 * Callbacks the contacts model uses to report loaded contacts and the result of adding members to
 * a discussion. EimContactsPresenter implements them.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.List;

public interface IEimContactsPresenter {

    void getAllContactsFailed(AppErrorInfo errorInfo);

    void getAllContactsSuccess(List<EimContacts> contacts);

    void addMembersToDiscussionSuccess(List<String> memberIdList);

    void addMembersToDiscussionFailed(AppErrorInfo errorInfo);
}
