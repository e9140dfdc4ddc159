/*
 * Posts text for two flows through a NoticeReplyModel built with this presenter: a reply tied to a
 * noticeId and parentId, and a sentence for a classId with the user's name and photo. Each flow
 * has its own success method on the NoticeReplyView, and both share the one error method.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.NoticeReplyModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.NoticeReplyView;

public class NoticeReplyPresenter extends BaseMVPPresenter<NoticeReplyView,NoticeReplyModel> {
    public NoticeReplyPresenter(NoticeReplyView view) {
        attachView(view);
    }
    @Override
    protected NoticeReplyModel initModel() {
        return new NoticeReplyModel(this);
    }


    public void noticeReply(String noticeId, String userId,String content, String parentId){
        mModel.noticeReply(noticeId,userId, content, parentId);
    }

    /**
     * Reply success carries a DiscussionInfo to the view, while sentence success carries nothing.
     */
    public void noticeReplySuccess(DiscussionInfo info){
        mView.noticeReplySuccess(info);
    }

    /**
     * Arguments reach the model in the order classId, userName, userPhoto, content.
     */
    public void saySentence(String classId,String userName,String userPhoto,String content){
        mModel.saySentence(classId,userName, userPhoto, content);
    }

    public void saySentenceSuccess(){
        mView.saySentenceSuccess();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
