/*
 * Callbacks for one message and its send error, used by MessagePresenter.
 */
package app.exam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.exam.domain.MessageBean;

public interface MessageView extends BaseMVPView {
    void showMessage(MessageBean bean);
    void showSendError(String error);
}
