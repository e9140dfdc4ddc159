/*
 * Callback contract with two success paths: a list of TeacherReplyBean from loadSuccess, and one
 * submitted TeacherReplyBean from submitSuccess. It declares no error callback of its own.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.TeacherReplyBean;

import java.util.List;

public interface TeacherReplyView extends BaseMVPView {
    void loadSuccess(List<TeacherReplyBean> datas);
    void submitSuccess(TeacherReplyBean info);
}
