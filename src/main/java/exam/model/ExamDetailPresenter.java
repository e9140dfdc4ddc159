/*
 * Loads one exam's details and sends a sign-in for it, each through an ExamApi service fetched
 * from ServiceManager. Both requests are observed on the Android main thread and hand their reply
 * to a subscriber in this package that reports to the ExamPresenter in view; unlike
 * ExamListPresenter, neither subscription is kept in mSubscription.
 */
package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import app.exam.presenter.ExamPresenter;
import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;

public class ExamDetailPresenter extends BaseMVPModel {
    /**
     * Package-private so the subscribers in this package can call back into the view.
     */
    ExamPresenter view;

    public ExamDetailPresenter(ExamPresenter presenter){
        view = presenter;
    }

    public void loadExamDetail(String examId, String employeeCode){
        ExamApi service = ServiceManager.getService(ExamApi.class);
        service.findUserExamInfo(examId, employeeCode)
                .compose(RxJavaUtil.applySchedulers())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExamDetailSubscriber(this));
    }

    public void signin(String examId, String employeeId, String signinAddr){
        ExamApi service = ServiceManager.getService(ExamApi.class);
        service.signin(examId, employeeId, signinAddr)
                .compose(RxJavaUtil.applySchedulers())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExamResultSubscriber(this));
    }
}
