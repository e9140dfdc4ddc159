package exam.model;

import com.galmetra.android.guard.exam.domain.ExamResponse;

import rx.Observer;

/**
 * Receives each exam list reply on the main thread: a true flag passes response.data and the
 * refresh flag to showExams, a false flag passes response.message to showListError, and an error
 * passes its message to showListError after the presenter's doOnError has already rolled the page
 * back.
 */
class ExamListSubscriber implements Observer<ExamResponse> {

    final ExamListPresenter presenter;
    final boolean refresh;

    ExamListSubscriber(ExamListPresenter presenter, boolean isRefresh) {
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
    public void onNext(ExamResponse response) {
        if(response.flag){
            presenter.view.showExams(response.data, refresh);
        }
        else{
            presenter.view.showListError(response.message);
        }
    }

}
