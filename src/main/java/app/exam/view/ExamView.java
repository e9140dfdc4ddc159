/*
 * Callbacks for the exam detail screen: the exam itself, a failure message, and load or submit
 * errors, all called by ExamPresenter.
 */
package app.exam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.exam.domain.ExamBean;

public interface ExamView extends BaseMVPView {
    void showExam(ExamBean bean);
    void showFailure(String msg);
    void showLoadError(String error);
    void showSubmitError(String error);
}
