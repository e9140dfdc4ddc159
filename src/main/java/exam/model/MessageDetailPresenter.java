package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import app.exam.presenter.MessagePresenter;
import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fetches one message's detail through ExamApi.viewMsg, sending the message id, employee id and
 * message status as query values, and delivers the reply on the main thread to
 * MessageDetailSubscriber, which reports to the MessagePresenter in view. No state is kept besides
 * view.
 */
public class MessageDetailPresenter extends BaseMVPModel {
    MessagePresenter view;

    public MessageDetailPresenter(MessagePresenter presenter){
        view = presenter;
    }

    public void loadMessageDetail(String msgId, String employeeId, String msgStatus){
        ExamApi service = ServiceManager.getService(ExamApi.class);
        service.viewMsg(msgId, employeeId, msgStatus)
                .compose(RxJavaUtil.applySchedulers())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageDetailSubscriber(this));

    }
}
