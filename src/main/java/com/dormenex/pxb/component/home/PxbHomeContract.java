/*
 * Pairs the home presenter, which requests subjects, modules and latest notices, with a view that
 * shows a banner list and rotating notice titles.
 */
package com.dormenex.pxb.component.home;

import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import java.util.List;

public class PxbHomeContract {
    interface Presenter extends IPresenter {

        void fetchSubjectList(String type);

        void fetchModuleList();

        void fetchLatestNotice();
    }

    interface View extends IView<Presenter> {

        void showBanner(List<SubjectBean> list);

        void showLatestNotice(List<NoticeBean> data);
    }

}
