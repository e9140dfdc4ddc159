/*
 * Connects the index screen to its model. The request methods pass straight through to the model.
 * The success and failure methods turn results into view calls. An update prompt appears only when
 * a newer version exists, and the online-service widget only when its switch reads "1".
 */
package com.galmetra.android.defaults.activity.index.precenter;

import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.business.domain.AppVersion;
import com.galmetra.android.defaults.activity.index.model.IndexModel;
import com.galmetra.android.defaults.activity.index.view.IndexView;
import com.galmetra.android.defaults.activity.me.util.VersionUtil;
import com.galmetra.android.defaults.data.web.dto.OnLineServiceInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

public class IndexPresenter extends BaseMVPPresenter<IndexView, IndexModel>{

    /**
     * Attaches the view at construction. initModel builds the model and passes this presenter to
     * it.
     */
    public IndexPresenter(IndexView view) {
        attachView(view);
    }

    public void getAppLatestVersionInfo(Context context) {
        mModel.getAppLatestVersionInfo(context);
    }

    public void getLatestVersionInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * Nothing is shown for a null version, or when checkHasUpdate finds no newer version than the
     * installed one. Otherwise isForceUpdate picks the forced or the optional dialog.
     */
    public void getLatestVersionInfoSuccess(boolean isForceUpdate, AppVersion appVersion) {
        if (appVersion != null) {
            String versionName = AppInfoUtil.getVersionName(MainApplication.getInstance());
            if (VersionUtil.checkHasUpdate(versionName, appVersion.getVersion())) {
                if (isForceUpdate) {
                    mView.showForceUpdateDialog(appVersion);
                } else {
                    mView.showUnforcedUpdateDialog(appVersion);
                }
            }
        }
    }

    public void getOnLineService() {
        mModel.getOnLineService();
    }

    public void getOnLineServiceSuccess(OnLineServiceInfo onLineServiceInfo){
        // A null info, or any switch value other than "1", leaves the view untouched.
        if (onLineServiceInfo != null && onLineServiceInfo.onLineServiceSwitch.equals("1")){
            mView.showOnLineService(onLineServiceInfo);
        }
    }

    @Override
    protected IndexModel initModel() {
        return new IndexModel(this);
    }

}
