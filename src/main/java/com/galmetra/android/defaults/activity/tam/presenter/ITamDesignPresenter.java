package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActStage;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;

import java.util.List;

/**
 * Tam活动流程设置Presenter接口.
 */
public interface ITamDesignPresenter {

    /**
     * 启动要获取设计信息失败
     *
     * @param appErrorInfo
     */
    void getDesignListFailed(AppErrorInfo appErrorInfo);

    /**
     * 启动要获取设计信息成功
     *
     * @param stagesList
     */
    void getDesignListSuccess(List<ActStage> stagesList);

    /**
     * 启动要发布活动失败
     *
     * @param appErrorInfo
     */
    void publishActFailed(AppErrorInfo appErrorInfo);

    /**
     * 启动要发布活动成功
     *
     * @param imAccount
     */
    void publishActSuccess(String imAccount, MaterialInfo materialInfo);


}
