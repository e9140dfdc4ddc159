/*
 * Opens one message. loadMessageDetail shows progress and passes the message id, employee id and
 * status to the model, which is built with this presenter; showMessage or showSendError then hides
 * progress and hands the bean or the error to the view.
 */
package app.exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.guard.exam.domain.MessageBean;

import exam.model.MessageDetailPresenter;
import app.exam.view.MessageView;

public class MessagePresenter extends BaseMVPPresenter<MessageView, MessageDetailPresenter> {

    public MessagePresenter(MessageView view){
        attachView(view);
    }

    @Override
    protected MessageDetailPresenter initModel() {
        return new MessageDetailPresenter(this);
    }

    public void loadMessageDetail(String msgId, String employeeId, String msgStatus){
        mView.showProgress();
        mModel.loadMessageDetail(msgId, employeeId, msgStatus);
    }

    public void showMessage(MessageBean bean){
        mView.hideProgress();
        mView.showMessage(bean);
    }

    public void showSendError(String error){
        mView.hideProgress();
        mView.showSendError(error);
    }
}
