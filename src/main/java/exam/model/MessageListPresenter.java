package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import app.exam.presenter.MessageListView;
import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;

public class MessageListPresenter extends BaseMVPModel {
    /**
     * Last message page requested. It starts at 1, and a refresh resets it.
     */
    private int pageNo = 1;
    MessageListView view;

    public MessageListPresenter(MessageListView presenter){
        view = presenter;
    }

    public void loadMessageList(boolean refresh, String userId){
        // A refresh restarts at page 1; otherwise the next page, e.g. 1 becomes 2. The counter
        // moves before the request.
        pageNo = refresh ? 1 : (pageNo + 1);

        ExamApi service = ServiceManager.getService(ExamApi.class);
        // queryMsgPage takes userId first, then page and size; the size is 20.
        service.queryMsgPage(userId, pageNo, 20)
                .a(RxJavaUtil.applySchedulers())
                .c(new MessageFinishAction(this, refresh))
                .d(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread())
                .a(new MessageRefreshAction(this, refresh))
                .b(new MessageListSubscriber(this, refresh));
    }
}
