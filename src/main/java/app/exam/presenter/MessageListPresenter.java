/*
 * Connects the message list view to its model. loadMessages forwards the refresh flag and user id,
 * and the model, built with this presenter, can call back the show and refresh methods, which pass
 * results on to the view.
 */
package app.exam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.guard.exam.domain.MessageBean;

import app.exam.view.MessageListView;

import java.util.List;

public class MessageListPresenter extends BaseMVPPresenter<MessageListView, exam.model.MessageListPresenter> {

    public MessageListPresenter(MessageListView view){
        attachView(view);
    }

    @Override
    protected exam.model.MessageListPresenter initModel() {
        return new exam.model.MessageListPresenter(this);
    }

    public void loadMessages(boolean refresh, String userId){
        mModel.loadMessageList(refresh, userId);
    }

    public void showMessages(List<MessageBean> list, boolean isRefresh){
        mView.hideProgress();
        mView.showMessages(list, isRefresh);
    }

    /**
     * Ends the refresh indicator instead of hiding progress, unlike showMessages.
     */
    public void showListError(String error){
        mView.stopRefresh();
        mView.showListError(error);
    }

    public void showNetworkError(){
        mView.showNetworkError();
    }

    public void showEmptyPage(){
        mView.showEmptyPage();
    }

    public void startRefresh(){
        mView.startRefresh();
    }

    public void stopRefresh(){
        mView.stopRefresh();
    }
}
