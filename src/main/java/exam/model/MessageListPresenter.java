/*
 * Pages through an employee's messages, 20 per page, keeping pageNo between calls as its only
 * state. Each load runs MessageFinishAction when subscribed, the page rollback on error,
 * MessageRefreshAction after the request ends, and MessageListSubscriber for the data; the
 * subscription is not stored.
 */
package exam.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;

import exam.api2.ExamApi;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageListPresenter extends BaseMVPModel {
    private int pageNo = 1;
    app.exam.presenter.MessageListPresenter view;

    public MessageListPresenter(app.exam.presenter.MessageListPresenter presenter){
        view = presenter;
    }

    public void loadMessageList(boolean refresh, String userId){
        // A refresh restarts at page 1; otherwise the next page, e.g. 1 becomes 2. The counter
        // moves before the request, and a failed next-page load moves it back.
        pageNo = refresh ? 1 : (pageNo + 1);

        ExamApi service = ServiceManager.getService(ExamApi.class);
        // queryMsgPage takes the user first and sends pageNo as page and 20 as size.
        service.queryMsgPage(userId, pageNo, 20)
                .compose(RxJavaUtil.applySchedulers())
                .doOnSubscribe(new MessageFinishAction(this, refresh))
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
                .doAfterTerminate(new MessageRefreshAction(this, refresh))
                .subscribe(new MessageListSubscriber(this, refresh));
    }
}
