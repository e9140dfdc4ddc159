/*
 * Loads the exam record list for an employee and batch in pages of 20, keeping the current page
 * number between calls. Each load runs ExamFinishAction when subscribed, rolls the page back on a
 * failed next-page request, runs ExamRefreshAction after the request ends either way, and lets
 * ExamListSubscriber hand the page to the view.
 */
package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExamListPresenter extends BaseMVPModel {
    private int pageNo = 1;
    /**
     * The app-layer presenter of the same simple name, so it is written fully qualified here.
     */
    app.exam.presenter.ExamListPresenter view;

    public ExamListPresenter(app.exam.presenter.ExamListPresenter presenter){
        view = presenter;
    }

    public void loadExamList(String employeeCode, String batchNumber, boolean refresh){
        // The page moves before the request, e.g. 3 becomes 4, and a failed next-page load moves
        // it back.
        pageNo = refresh ? 1 : (pageNo + 1);

        ExamApi service = ServiceManager.getService(ExamApi.class);
        // The request is kept in mSubscription from BaseMVPModel; 20 is the page size, sent as
        // limit.
        mSubscription = service.findUserExamInfoList(employeeCode, batchNumber, pageNo, 20)
                .compose(RxJavaUtil.applySchedulers())
                .doOnSubscribe(new ExamFinishAction(this, refresh))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Runs after observeOn, on the main thread; a failed refresh stays at page
                        // 1, and pageNo > 1 keeps the count from going below 1.
                        if (!refresh && pageNo > 1) {
                            pageNo--;
                        }
                    }
                })
                .doAfterTerminate(new ExamRefreshAction(this, refresh))
                .subscribe(new ExamListSubscriber(this, refresh));
    }
}
