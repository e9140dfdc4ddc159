package exam.model;

import com.galmetra.android.guard.exam.domain.MessageDetailResultBean;

import rx.Observer;

/**
 * Maps the message detail reply to the view, treating code 0 as success: then getData() goes to
 * showMessage, while any other code's getMessage() text and a transport error's exception message
 * both go to showSendError.
 */
class MessageDetailSubscriber implements Observer<MessageDetailResultBean> {

    final MessageDetailPresenter presenter;

    MessageDetailSubscriber(MessageDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showSendError(e.getMessage());
    }

    @Override
    public void onNext(MessageDetailResultBean result) {
        if(result.getCode() == 0){
            presenter.view.showMessage(result.getData());
        }
        else{
            presenter.view.showSendError(result.getMessage());
        }
    }
}
