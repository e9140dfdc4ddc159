/*
 * Display callbacks that ExamListPresenter calls: exams with a refresh flag, network, empty and
 * list-error states, and the refresh indicator.
 */
package app.exam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.exam.domain.ExamBean;

import java.util.List;

public interface ExamListView extends BaseMVPView {
    void showExams(List<ExamBean> list, boolean isRefresh);
    void showNetworkError();
    void showEmptyPage();
    void showListError(String errorMsg);
    void startRefresh();
    void stopRefresh();
}
