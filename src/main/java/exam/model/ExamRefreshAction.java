package exam.model;

import rx.functions.Action0;

/**
 * Runs after the exam list request completes or fails, once the subscriber has seen the result: a
 * refresh calls startRefresh, a next-page load calls stopRefresh.
 */
class ExamRefreshAction implements Action0 {

    final ExamListPresenter presenter;
    final boolean refresh;

    ExamRefreshAction(ExamListPresenter presenter, boolean isRefresh) {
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
