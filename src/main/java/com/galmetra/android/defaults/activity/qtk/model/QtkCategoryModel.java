/*
 * Fetches the operation category list for the category screen. getCategoryList starts with an
 * empty parameter map and calls the static getCategory. That method passes the map to
 * CommonRequest's setPageSize, then issues a GET to the categories endpoint with a custom parser.
 * The presenter receives the parsed object's operation categories; a null result or an SDK error
 * becomes an AppErrorInfo failure.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedCategories;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkCategoryPresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类Model
 */

public class QtkCategoryModel extends BaseMVPModel {

    private QtkCategoryPresenter mQtkCategoryPresenter;

    public QtkCategoryModel(final QtkCategoryPresenter presenter) {
        this.mQtkCategoryPresenter = presenter;
    }


    public void getCategoryList() {
        // The map starts empty. It goes through setPageSize and is then sent as the request
        // parameters.
        Map<String, String> map = new HashMap<>();
        getCategory(map, new IDataCallBack<DeveloperCollectedCategories>() {
            @Override
            public void onSuccess(@Nullable final DeveloperCollectedCategories categories) {
                // A null body is reported as a failure with a fixed cause, so it never reaches the
                // presenter as a success.
                if (categories == null) {
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause("数据源错误");
                    mQtkCategoryPresenter.getCategoryListFailed(appErrorInfo);
                    return;
                }
                mQtkCategoryPresenter.getCategoryListSuccess(categories.getOperation_categories());
            }

            @Override
            public void onError(final int i, final String s) {
                // The numeric error code is dropped; the message becomes the cause.
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(s);
                mQtkCategoryPresenter.getCategoryListFailed(appErrorInfo);
            }
        });
    }

    /**
     * Static and independent of any instance, so it needs no presenter. The given callBack
     * receives the outcome from baseGetRequest.
     */
    public static void getCategory(Map<String, String> map, IDataCallBack<DeveloperCollectedCategories> callBack) {
        String url = "http://api.ximalaya.com/openapi-gateway-app/operation/categories";

        CommonRequest.getInstanse().setPageSize(map);
        CommonRequest.baseGetRequest(url, map, callBack, new BaseRequest.IRequestCallBack<DeveloperCollectedCategories>() {
            @Override
            public DeveloperCollectedCategories success(String response) throws Exception {
                // The anonymous TypeToken subclass yields the Type that
                // getResponseBodyStringToObject uses to convert the response text. The result is
                // cast back to DeveloperCollectedCategories.
                Type type = new TypeToken<DeveloperCollectedCategories>() {
                }.getType();
                return (DeveloperCollectedCategories) BaseResponse.getResponseBodyStringToObject(type, response);
            }
        });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
