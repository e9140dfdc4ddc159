package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;

public class ExamNoticeListPresenter extends BaseMVPModel {
    /**
     * Last notice page requested. It starts at 1, and a refresh resets it.
     */
    private int pageNo = 1;
    app.exam.presenter.ExamNoticeListPresenter view;

    public ExamNoticeListPresenter(app.exam.presenter.ExamNoticeListPresenter presenter){
        view = presenter;
    }

    public void loadNoticeList(boolean refresh, String userId){
        // A refresh restarts at page 1; otherwise the next page, e.g. 2 becomes 3. The counter
        // moves before the request.
        pageNo = refresh ? 1 : (pageNo + 1);

        ExamApi service = ServiceManager.getService(ExamApi.class);
        // queryNoticePage takes page and limit before userId; the limit is 20.
        service.queryNoticePage(pageNo, 20, userId)
                .compose(RxJavaUtil.applySchedulers())
                .doOnSubscribe(new ExamNoticeFinishAction(this, refresh))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new ExamNoticeRefreshAction(this, refresh))
                .subscribe(new ExamNoticeListSubscriber(this, refresh));
    }

    /**
     * register takes the employee id first, so userId is passed as the employee id, then the
     * template id.
     */
    public void registerNotice(String userId, String templateId){
        ExamApi service = ServiceManager.getService(ExamApi.class);
        service.register(userId, templateId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegisterResultSubscriber(this));
    }
}
