/*
 * Drives an app-square screen. It asks the model for the list of mobile apps, and it also queries
 * per-type app data directly through a Retrofit service, then opens a web view for the link that
 * comes back. Both paths call showProgress first and rely on a later success or failure step to
 * hide it. Results from the RxJava request arrive on the main thread, where the view and the
 * passed Activity are touched.
 */
package com.galmetra.android.defaults.activity.square.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.square.model.AppSquareModel;
import com.galmetra.android.defaults.activity.square.view.AppSquareView;
import com.dormenex.lib.entity.course.AppDataBean;
import com.dormenex.lib.entity.course.AppDataInput;

import app.network.RetrofitManager2;
import exam.api2.ExamRouteApi;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppSquarePresenter extends BaseMVPPresenter<AppSquareView, AppSquareModel> {

    /**
     * Gives the model this presenter, so the model can reach back to it.
     */
    @Override
    protected AppSquareModel initModel() {
        return new AppSquareModel(this);
    }

    /**
     * Attaches the view at construction, so mView is set before any request method is called.
     */
    public AppSquarePresenter(AppSquareView view) {
        attachView(view);
    }

    /**
     * 请求应用列表数据
     */
    public void getMobileApps() {
        // Progress stays visible until getMobileAppsSuccess or getMobileAppsFailed runs.
        mView.showProgress();
        mModel.getMobileApps();
    }

    /**
     * 请求应用列表数据失败
     */
    public void getMobileAppsFailed(AppErrorInfo error) {
        mView.hideProgress();
        mView.showErrorMessage(error);
    }

    /**
     * 请求应用列表数据成功
     */
    public void getMobileAppsSuccess(List<MobileApp> mobileApps) {
        // A null or empty list only hides progress, and the view keeps whatever it showed before.
        mView.hideProgress();
        if (ListUtil.isNotEmptyList(mobileApps)) {
            mView.showMobileAppList(mobileApps);
        }
    }

    /**
     * Sends appType and userId to the queryAppData route on the io scheduler and handles the reply
     * on the main thread. appType also selects which link from the reply is opened.
     */
    public void queryAppData(Activity context, String appType, String userId) {
        mView.showProgress();
        AppDataInput input = new AppDataInput();
        input.appType = appType;
        input.userId = userId;
        RetrofitManager2.getInstance().createService(AppEnvConstants.baseApi, ExamRouteApi.class)
                .queryAppData(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppDataBean>() {

            // Nothing is done on completion, because onNext or onError has already hidden
            // progress.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Once the Activity is finishing, the result is dropped without touching the view,
                // and progress is left as it was.
                if (context.isFinishing()) {
                    return;
                }
                mView.hideProgress();
                AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(e);
                mView.showErrorMessage(error);
            }

            @Override
            public void onNext(AppDataBean appDataBean) {
                if (context.isFinishing()) {
                    return;
                }
                mView.hideProgress();
                // If there is no data, or appType is not qxt, dqfy, lygjp or xetzb, progress is
                // hidden and nothing is opened.
                if (appDataBean.getData() != null) {
                    if (appType.equals("qxt")) {
                        // The qxt link is opened as returned, without the LinkUtil formatting that
                        // the other three types get.
                        String qxtLink = appDataBean.getData().getQxtLink();
                        if (!TextUtils.isEmpty(qxtLink)) {
                            Intent intent = new Intent(context, AppWebViewActivity.class);
                            intent.putExtra("url", qxtLink);
                            intent.putExtra("title", "轻学堂");
                            context.startActivity(intent);
                        }
                    } else if (appType.equals("dqfy")) {
                        // Example: appType "dqfy" with a non-empty dqfyLink passes the link
                        // through LinkUtil.getFormatLink with "SQUARE", then shows it in
                        // AppWebViewActivity through the url and title extras. An empty link opens
                        // nothing.
                        String dqfyLink = appDataBean.getData().getDqfyLink();
                        if (!TextUtils.isEmpty(dqfyLink)) {
                            Intent intent = new Intent(context, AppWebViewActivity.class);
                            dqfyLink = LinkUtil.getFormatLink(dqfyLink, "SQUARE");
                            intent.putExtra("url", dqfyLink);
                            intent.putExtra("title", "地区分院");
                            context.startActivity(intent);
                        }
                    } else if (appType.equals("lygjp")) {
                        String lygjpLink = appDataBean.getData().getLygjpLink();
                        if (!TextUtils.isEmpty(lygjpLink)) {
                            Intent intent = new Intent(context, AppWebViewActivity.class);
                            lygjpLink = LinkUtil.getFormatLink(lygjpLink, "SQUARE");
                            intent.putExtra("url", lygjpLink);
                            intent.putExtra("title", "连云港教培");
                            context.startActivity(intent);
                        }
                    } else if (appType.equals("xetzb")) {
                        String xetzbLink = appDataBean.getData().getXetzbLink();
                        if (!TextUtils.isEmpty(xetzbLink)) {
                            Intent intent = new Intent(context, AppWebViewActivity.class);
                            xetzbLink = LinkUtil.getFormatLink(xetzbLink, "SQUARE");
                            intent.putExtra("url", xetzbLink);
                            intent.putExtra("title", "直播");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }
}
