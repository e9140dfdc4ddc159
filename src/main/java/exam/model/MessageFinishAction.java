package exam.model;

import rx.functions.Action0;

/**
 * Runs as the message list request's doOnSubscribe step, before any reply arrives, choosing only
 * by the refresh flag: a refresh calls showNetworkError and a next-page load calls showEmptyPage.
 */
class MessageFinishAction implements Action0 {

    final MessageListPresenter presenter;
    final boolean refresh;

    MessageFinishAction(MessageListPresenter presenter, boolean isRefresh) {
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
