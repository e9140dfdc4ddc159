package exam.model;

import com.galmetra.android.guard.exam.domain.ExamResultResponse;

import rx.Observer;

/**
 * Reports the notice registration reply from ExamNoticeListPresenter: every reply, whatever it
 * says, has its getMessage() text passed to showDeleteError, and a transport error passes its
 * exception message to showQueryError.
 */
class RegisterResultSubscriber implements Observer<ExamResultResponse> {

    final ExamNoticeListPresenter presenter;

    RegisterResultSubscriber(ExamNoticeListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showQueryError(e.getMessage());
    }

    @Override
    public void onNext(ExamResultResponse response) {
        presenter.view.showDeleteError(response.getMessage());
    }
}
