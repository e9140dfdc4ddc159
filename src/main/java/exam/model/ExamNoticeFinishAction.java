package exam.model;

import rx.functions.Action0;

/**
 * Runs as the notice list request's doOnSubscribe step, before any reply arrives, choosing only by
 * the refresh flag: a refresh calls showNetworkError and a next-page load calls showEmptyPage.
 */
class ExamNoticeFinishAction implements Action0 {

    final ExamNoticeListPresenter presenter;
    final boolean refresh;

    ExamNoticeFinishAction(ExamNoticeListPresenter presenter, boolean isRefresh) {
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
