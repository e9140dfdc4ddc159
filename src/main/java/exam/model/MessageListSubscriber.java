package exam.model;

import com.galmetra.android.guard.exam.domain.MessageResultBean;

import rx.Observer;

/**
 * Receives each message list reply on the main thread, treating code 0 as success: then getData()
 * goes with the refresh flag to showMessages, while any other code's getMessage() text and a
 * transport error's exception message both go to showListError.
 */
class MessageListSubscriber implements Observer<MessageResultBean> {

    final MessageListPresenter presenter;
    final boolean refresh;

    MessageListSubscriber(MessageListPresenter presenter, boolean isRefresh) {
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
    public void onNext(MessageResultBean result) {
        if(result.getCode() == 0){
            presenter.view.showMessages(result.getData(), refresh);
        }
        else{
            presenter.view.showListError(result.getMessage());
        }

    }
}
