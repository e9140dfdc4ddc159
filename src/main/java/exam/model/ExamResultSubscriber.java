package exam.model;

import com.galmetra.android.guard.exam.domain.ExamResultResponse;

import rx.Observer;

/**
 * Reports the sign-in reply from ExamDetailPresenter: every reply, whatever it says, has its
 * getMessage() text passed to showSubmitError, and a transport error passes its exception message
 * to showLoadError.
 */
class ExamResultSubscriber implements Observer<ExamResultResponse> {

    final ExamDetailPresenter presenter;

    ExamResultSubscriber(ExamDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showLoadError(e.getMessage());
    }

    @Override
    public void onNext(ExamResultResponse response) {
        presenter.view.showSubmitError(response.getMessage());
    }
}
