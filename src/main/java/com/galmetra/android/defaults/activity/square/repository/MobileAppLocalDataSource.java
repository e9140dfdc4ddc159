/*
 * Reads and writes the locally stored mobile app list through MobileAppDao. Saving replaces the
 * whole table after getFilterMobileApps drops DEFAULT-type apps whose code is not in localAppList.
 * Lookups then query that table by app code.
 */
package com.galmetra.android.defaults.activity.square.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MobileAppLocalDataSource {

    /**
     * 获取可展示的应用编码列表
     */
    public static List<String> getFilterAppCodes(List<String> localComCodes) {
        // Codes with no stored app are left out, so the result can be shorter than localComCodes.
        List<String> filterList = new ArrayList<>();
        List<MobileApp> mobileApps = getMobileListByCode(localComCodes);
        for (int i = 0; i < mobileApps.size(); i++) {
            MobileApp mobileApp = mobileApps.get(i);
            filterList.add(mobileApp.getAppCode());
        }
        return filterList;
    }

    /**
     * Apps of any type other than DEFAULT are always kept, and DEFAULT ones only when their code
     * appears in localAppList. Example: a DEFAULT app with code wp_oa is kept, while a DEFAULT app
     * with an unlisted code is dropped.
     */
    public static List<MobileApp> getFilterMobileApps(List<MobileApp> originApps) {
        List<MobileApp> filteredApps = new ArrayList<>();
        for (int i = 0; i < originApps.size(); i++) {
            MobileApp mobApp = originApps.get(i);
            List<String> localAppCodeList = Arrays.asList(localAppList);
            if ("DEFAULT".equals(mobApp.getAppType())) {
                if (localAppCodeList.contains(mobApp.getAppCode())) {
                    filteredApps.add(mobApp);
                }
            } else {
                filteredApps.add(mobApp);
            }
        }
        return filteredApps;
    }

    /**
     * If several rows share the code, the first one the query returns is used, and no match gives
     * null.
     */
    public static MobileApp getMobileAppByAppCode(String appCode) {
        List<MobileApp> appList = ((MobileAppDao) DaoUtil.getDao(MobileApp.class)).queryBuilder().where(MobileAppDao.Properties.AppCode.eq(appCode)).list();
        if (ListUtil.isNotEmptyList(appList)) {
            return appList.get(0);
        }
        return null;
    }

    public static List<MobileApp> getMobileAppList() {
        return ((MobileAppDao) DaoUtil.getDao(MobileApp.class)).loadAll();
    }

    /**
     * 根据应用编码查询应用名称
     */
    public static String getMobileAppName(String code) {
        // Returns the stored name when it is set, MobileAppUtil's default name when the row's name
        // is empty, and an empty string when no row has the code.
        List<MobileApp> mobileapp;
        String appName;
        mobileapp = ((MobileAppDao) DaoUtil.getDao(MobileApp.class)).queryBuilder().where(MobileAppDao.Properties.AppCode.eq(code)).list();
        if (mobileapp != null && mobileapp.size() != 0) {
            if (StringUtils.isNotEmpty(mobileapp.get(0).getAppName())) {
                appName = mobileapp.get(0).getAppName();
            } else {
                appName = MobileAppUtil.getAppDefaultName(code);
            }
        } else {
            appName = "";
        }
        return appName;
    }

    /**
     * Matches any of the given codes in a single IN query.
     */
    public static List<MobileApp> getMobileListByCode(List<String> localComCodes) {
        return ((MobileAppDao) DaoUtil.getDao(MobileApp.class)).queryBuilder().where(MobileAppDao.Properties.AppCode.in(localComCodes)).list();
    }

    public static void saveMobileAppList(List<MobileApp> mobileAppList) {
        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);
        // The table is cleared before filtering, so an empty or fully filtered list leaves it
        // empty rather than keeping the old apps.
        mobileAppDao.deleteAll();
        mobileAppList = getFilterMobileApps(mobileAppList);
        if (ListUtil.isNotEmptyList(mobileAppList)) {
            // The filtered apps are inserted in one transaction, and rows with the same key are
            // replaced.
            mobileAppDao.insertOrReplaceInTx(mobileAppList);
        }
    }

    /**
     * Allow-list of codes for DEFAULT-type apps, checked by getFilterMobileApps whenever a list is
     * saved.
     */
    public static String[] localAppList = {
            "up_my_course",
            "ems_my_exam",
            "qsm_user",
            "wb_user",
            "qa_wenda",
            "im_information_center",
            "km_user",
            "els_subject_manage",
            "ems_race_manage",
            "im_information_manager",
            "tam_activity_manage",
            "els_course_center",
            "wp_oa",
            "els_my_road_map",
            "oem_user",
            "cmsinner_user",
            "af_my_approveflow",
            "ems_marking_center",//判卷中心
            "is_store_user",//商城
            "vm_user",
            "ALL",
            "live_user",//直播
            "els_mobile_my_course",
            "uc_personal_manage",//我的
            "rank_user",
            "time_listens",
            "ems_exercise_center",//练习中心
            "km_book"//好书
    };
}
