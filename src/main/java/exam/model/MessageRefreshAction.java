package exam.model;

import rx.functions.Action0;

/**
 * Runs after the message list request completes or fails, once the subscriber has seen the result:
 * a refresh calls startRefresh, a next-page load calls stopRefresh.
 */
class MessageRefreshAction implements Action0 {

    final MessageListPresenter presenter;
    final boolean refresh;

    MessageRefreshAction(MessageListPresenter presenter, boolean isRefresh) {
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
