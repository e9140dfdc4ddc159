/*
 * Display callbacks for the message list: messages with a refresh flag, errors, an empty page and
 * the refresh indicator, all called by MessageListPresenter.
 */
package app.exam.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.exam.domain.MessageBean;

import java.util.List;

public interface MessageListView extends BaseMVPView {
    void showMessages(List<MessageBean> list, boolean isRefresh);
    void showListError(String error);
    void showNetworkError();
    void showEmptyPage();
    void startRefresh();
    void stopRefresh();
}
