package exam.model;

import rx.functions.Action0;

/**
 * Runs as doAfterTerminate on the notice list request, so after success or error alike and once
 * the subscriber has been told: a refresh calls startRefresh and a next-page load calls
 * stopRefresh.
 */
class ExamNoticeRefreshAction implements Action0 {

    final ExamNoticeListPresenter presenter;
    final boolean refresh;

    ExamNoticeRefreshAction(ExamNoticeListPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        refresh = isRefresh;
    }

    @Override
    public void call() {
        if(refresh){
            presenter.view.startRefresh();
        }else{
            presenter.view.stopRefresh();
        }
    }

}
