package exam.model;

import com.galmetra.android.guard.exam.domain.ExamNoticeResponse;

import rx.Observer;

/**
 * Receives each notice list reply on the main thread: a true flag passes response.data with the
 * refresh flag to showNotices, while a false flag's response.message and a transport error's
 * exception message both go to showListError.
 */
class ExamNoticeListSubscriber implements Observer<ExamNoticeResponse> {

    final ExamNoticeListPresenter presenter;
    final boolean refresh;

    ExamNoticeListSubscriber(ExamNoticeListPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        refresh = isRefresh;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showListError(e.getMessage());
    }

    @Override
    public void onNext(ExamNoticeResponse response) {
        if(response.flag){
            presenter.view.showNotices(response.data, refresh);
        }
        else{
            presenter.view.showListError(response.message);
        }
    }
}
