/*
 * Display callbacks for the exam notice list: notices with a refresh flag, list, query, delete and
 * network errors, an empty page and the refresh indicator, each called by ExamNoticeListPresenter.
 */
package app.exam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;

import java.util.List;

public interface ExamNoticeListView extends BaseMVPView {
    void showNotices(List<ExamNoticeBean> list, boolean isRefresh);
    void showListError(String errorMsg);
    void showQueryError(String errorMsg);
    void showDeleteError(String error);
    void showNetworkError();
    void showEmptyPage();
    void startRefresh();
    void stopRefresh();
}
