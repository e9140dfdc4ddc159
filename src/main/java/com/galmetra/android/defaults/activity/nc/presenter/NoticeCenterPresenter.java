/*
 * Fills the notice center page in two phases. First, loadNoticeInfo shows the name of each app
 * that MobileAppUtil reports as existing, hides the rows of the others, and sets the
 * instant-messaging badge from EimMsgUnreadListener. It then shows progress and asks
 * NoticeCenterModel for the remaining counts. The model calls back either loadReminderSuccess,
 * which sets the four other badges, or loadReminderFailed; both dismiss the progress first.
 * detachView closes the model and drops the view.
 */
package com.galmetra.android.defaults.activity.nc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.eim.util.EimMsgUnreadListener;
import com.galmetra.android.defaults.activity.nc.model.NoticeCenterModel;
import com.galmetra.android.defaults.activity.nc.view.NoticeCenterView;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.Map;

/**
 * 通知中心Presenter：用户没有的应用不显示；即时交流的未读数来自融云，其他的来自通知中心接口
 */
public class NoticeCenterPresenter extends BasePresenter<NoticeCenterView> implements INoticeCenterPresenter {

    /**
     * App codes used to look up each row's name, its key in the reminder map (all but the EIM
     * code) and the app the activity opens on tap.
     */
    public static final String EIM_APP_CODE = "im_information_manager";
    public static final String EMS_APP_CODE = "ems_my_exam";
    public static final String QSM_APP_CODE = "qsm_user";
    public static final String OEM_APP_CODE = "oem_user";
    public static final String NEWS_CENTER_APP_CODE = "im_information_center";

    private NoticeCenterView mNoticeCenterView;
    private NoticeCenterModel mNoticeCenterModel;

    public NoticeCenterPresenter(NoticeCenterView noticeCenterView) {
        mNoticeCenterView = noticeCenterView;
        // The model keeps this presenter as the target of its callbacks.
        mNoticeCenterModel = new NoticeCenterModel(this);
    }

    @Override
    public void attachView(NoticeCenterView noticeCenterView) {
        mNoticeCenterView = noticeCenterView;
    }

    @Override
    public void detachView() {
        // Releases the model first, then clears the view reference.
        mNoticeCenterModel.close();
        mNoticeCenterView = null;
    }

    /**
     * 显示各应用的名称和未读数
     */
    public void loadNoticeInfo() {
        if (MobileAppUtil.appIsExistByAppCode(EIM_APP_CODE)) {
            mNoticeCenterView.showEimName(MobileAppUtil.getAppName(EIM_APP_CODE));
            // The IM count is read locally and synchronously, so its badge is set before any
            // request; a count of zero or less hides it.
            int unReadCount = EimMsgUnreadListener.getUnreadCount();
            if (unReadCount > 0) {
                mNoticeCenterView.showEimBadge(unReadCount);
            } else {
                mNoticeCenterView.hideEimBadge();
            }
        } else {
            mNoticeCenterView.hideEimLayout();
        }
        if (MobileAppUtil.appIsExistByAppCode(EMS_APP_CODE)) {
            mNoticeCenterView.showEmsName(MobileAppUtil.getAppName(EMS_APP_CODE));
        } else {
            mNoticeCenterView.hideEmsLayout();
        }
        if (MobileAppUtil.appIsExistByAppCode(QSM_APP_CODE)) {
            mNoticeCenterView.showQsmName(MobileAppUtil.getAppName(QSM_APP_CODE));
        } else {
            mNoticeCenterView.hideQsmLayout();
        }
        if (MobileAppUtil.appIsExistByAppCode(OEM_APP_CODE)) {
            mNoticeCenterView.showOemName(MobileAppUtil.getAppName(OEM_APP_CODE));
        } else {
            mNoticeCenterView.hideOemLayout();
        }
        if (MobileAppUtil.appIsExistByAppCode(NEWS_CENTER_APP_CODE)) {
            mNoticeCenterView.showNewsCenterName(MobileAppUtil.getAppName(NEWS_CENTER_APP_CODE));
        } else {
            mNoticeCenterView.hideNewsCenterLayout();
        }
        // Progress is shown only after every row is set up, and either callback dismisses it.
        mNoticeCenterView.showProgress();
        mNoticeCenterModel.loadReminderByAppCode();
    }

    @Override
    public void loadReminderSuccess(Map<String, Long> reminders) {
        mNoticeCenterView.hideProgress();
        // A missing key (null) or a count of 0 hides the badge. For example, a map holding only
        // ems_my_exam -> 3 shows 3 on the exam row and hides the other three badges.
        Long emsCount = reminders.get(EMS_APP_CODE);
        if (emsCount != null && emsCount > 0) {
            mNoticeCenterView.showEmsBadge(emsCount);
        } else {
            mNoticeCenterView.hideEmsBadge();
        }
        Long qsmCount = reminders.get(QSM_APP_CODE);
        if (qsmCount != null && qsmCount > 0) {
            mNoticeCenterView.showQsmBadge(qsmCount);
        } else {
            mNoticeCenterView.hideQsmBadge();
        }
        Long oemCount = reminders.get(OEM_APP_CODE);
        if (oemCount != null && oemCount > 0) {
            mNoticeCenterView.showOemBadge(oemCount);
        } else {
            mNoticeCenterView.hideOemBadge();
        }
        Long newsCenterCount = reminders.get(NEWS_CENTER_APP_CODE);
        if (newsCenterCount != null && newsCenterCount > 0) {
            mNoticeCenterView.showNewsCenterBadge(newsCenterCount);
        } else {
            mNoticeCenterView.hideNewsCenterBadge();
        }
    }

    @Override
    public void loadReminderFailed(AppErrorInfo appErrorInfo) {
        // Progress is dismissed before the error message appears, and the badges keep whatever
        // state they had.
        mNoticeCenterView.hideProgress();
        mNoticeCenterView.showErrorMessage(appErrorInfo);
    }
}
