/*
 * Pages through exam notices for a user, 20 per page, and registers the user for a notice
 * template. pageNo is the only state kept between calls, and only loadNoticeList touches it;
 * registerNotice is a separate request whose reply goes to RegisterResultSubscriber. A list load
 * runs ExamNoticeFinishAction when subscribed, the page rollback on error, ExamNoticeRefreshAction
 * after the request ends, and ExamNoticeListSubscriber for the data.
 */
package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExamNoticeListPresenter extends BaseMVPModel {
    private int pageNo = 1;
    app.exam.presenter.ExamNoticeListPresenter view;

    public ExamNoticeListPresenter(app.exam.presenter.ExamNoticeListPresenter presenter){
        view = presenter;
    }

    public void loadNoticeList(boolean refresh, String userId){
        // A refresh restarts at page 1; otherwise the next page, e.g. 2 becomes 3. The counter
        // moves before the request, and a failed next-page load moves it back.
        pageNo = refresh ? 1 : (pageNo + 1);

        ExamApi service = ServiceManager.getService(ExamApi.class);
        service.queryNoticePage(pageNo, 20, userId)
                .compose(RxJavaUtil.applySchedulers())
                .doOnSubscribe(new ExamNoticeFinishAction(this, refresh))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This rollback sits before observeOn, so it runs on the thread that
                        // delivered the error, not necessarily the main thread; pageNo > 1 keeps
                        // the count at least 1.
                        if (!refresh && pageNo > 1) {
                            pageNo--;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new ExamNoticeRefreshAction(this, refresh))
                .subscribe(new ExamNoticeListSubscriber(this, refresh));
    }

    public void registerNotice(String userId, String templateId){
        ExamApi service = ServiceManager.getService(ExamApi.class);
        // register takes the employee id first, so userId is sent as employeeId.
        service.register(userId, templateId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterResultSubscriber(this));
    }
}
