package exam.model;

import rx.functions.Action0;

/**
 * Runs as the exam list request's doOnSubscribe step, before any reply arrives: a refresh calls
 * showNetworkError, a next-page load calls showEmptyPage.
 */
class ExamFinishAction implements Action0 {

    final ExamListPresenter presenter;
    final boolean refresh;

    ExamFinishAction(ExamListPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        refresh = isRefresh;
    }

    @Override
    public void call() {
        if(refresh){
            presenter.view.showNetworkError();
        }else{
            presenter.view.showEmptyPage();
        }
    }

}
