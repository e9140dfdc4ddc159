package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import app.exam.presenter.ExamNoticePresenter;
import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fetches one exam notice template by id through ExamApi.findNoticeTemplate and delivers the reply
 * on the main thread to ExamNoticeDetailSubscriber, which reports to the ExamNoticePresenter held
 * in view. It keeps no state besides view and does not store the subscription.
 */
public class ExamNoticeDetailPresenter extends BaseMVPModel {
    ExamNoticePresenter view;

    public ExamNoticeDetailPresenter(ExamNoticePresenter presenter){
        view = presenter;
    }

    public void loadNoticeDetail(String templateId){
        ExamApi service = ServiceManager.getService(ExamApi.class);
        service.findNoticeTemplate(templateId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExamNoticeDetailSubscriber(this));
    }
}
