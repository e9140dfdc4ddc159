package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import app.exam.presenter.ExamNoticeListView;
import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;

public class ExamNoticeListPresenter extends BaseMVPModel {
    /**
     * Last notice page requested. It starts at 1, and a refresh resets it.
     */
    private int pageNo = 1;
    ExamNoticeListView view;

    public ExamNoticeListPresenter(ExamNoticeListView presenter){
        view = presenter;
    }

    public void loadNoticeList(boolean refresh, String userId){
        // A refresh restarts at page 1; otherwise the next page, e.g. 2 becomes 3. The counter
        // moves before the request.
        pageNo = refresh ? 1 : (pageNo + 1);

        ExamApi service = ServiceManager.getService(ExamApi.class);
        // queryNoticePage takes page and limit before userId; the limit is 20.
        service.queryNoticePage(pageNo, 20, userId)
                .a(RxJavaUtil.applySchedulers())
                .c(new ExamNoticeFinishAction(this, refresh))
                .d(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread())
                .a(new ExamNoticeRefreshAction(this, refresh))
                .b(new ExamNoticeListSubscriber(this, refresh));
    }

    /**
     * register takes the employee id first, so userId is passed as the employee id, then the
     * template id.
     */
    public void registerNotice(String userId, String templateId){
        ExamApi service = ServiceManager.getService(ExamApi.class);
        service.register(userId, templateId)
                .a(RxJavaUtil.applySchedulers())
                .d(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread())
                .b(new RegisterResultSubscriber(this));
    }
}
