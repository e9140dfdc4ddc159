/*
 * Callbacks that show a single exam notice or its load error; ExamNoticePresenter calls both.
 */
package app.exam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.exam.domain.ExamNoticeBean;

public interface ExamNoticeView extends BaseMVPView {
    void showNotice(ExamNoticeBean bean);
    void showLoadError(String error);
}
