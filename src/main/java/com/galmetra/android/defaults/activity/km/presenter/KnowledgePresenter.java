/*
 * Connects a knowledgeView to a KmDownloadModel. loadData shows the progress indicator and asks
 * the model for the item. The model answers by calling getKmInfoSuccess or getKmInfoFailed, and
 * each of these hides the indicator before showing the detail or the error.
 */
package com.galmetra.android.defaults.activity.km.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.activity.km.model.KmDownloadModel;
import com.galmetra.android.defaults.activity.km.view.knowledgeView;

public class KnowledgePresenter extends BaseMVPPresenter<knowledgeView, KmDownloadModel> {

    public KnowledgePresenter(knowledgeView view) {
        this.attachView(view);
    }

    @Override
    protected KmDownloadModel initModel() {
        // Passing this gives the model the presenter it calls back with results.
        return new KmDownloadModel(this);
    }

    /**
     * 显示加载.
     *
     */
    public void loadData(String id) {
        // Progress is shown before the request because, when offline, the model calls back
        // synchronously and hides it before loadData returns.
        mView.showProgress();
        mModel.getKnowledgeInfo(id);
    }

    /**
     * [业务层判断通过]知识信息获取成功，显示信息.
     *
     * @param knowledgeInfo KmKnowledgeDetail
     *
     */
    public void getKmInfoSuccess(KmKnowledgeDetail knowledgeInfo) {
        mView.hideProgress();
        mView.showKnowledge(knowledgeInfo);
    }

    /**
     * [业务层判断失败]知识信息获取失败，显示错误信息.
     *
     * @param appErrorInfo AppErrorInfo
     *
     */
    public void getKmInfoFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }


}
