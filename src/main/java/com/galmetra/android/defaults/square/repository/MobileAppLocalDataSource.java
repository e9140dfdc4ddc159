/*
 * Stores the app-square list in the local database and answers lookups by app code.
 * saveMobileAppList wipes the table and writes back only the apps that pass getFilterMobileApps,
 * so the query methods afterwards see that filtered set. Lookups by code take the first matching
 * row and return an empty string, null or an empty list when nothing matches.
 */
package com.galmetra.android.defaults.square.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.square.constants.AppCode;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用数据库操作
 */
public class MobileAppLocalDataSource {

    /**
     * 己有apk点广场过滤条件
     */
    public static String[] localAppList = {
            AppCode.UP_MY_COURSE,
            AppCode.EMS_MY_EXAM,
            AppCode.QSM_USER,
            AppCode.WB_USER,
            AppCode.QA_WENDA,
            AppCode.IM_INFORMATION_CENTER,
            AppCode.KM_USER,
            AppCode.ELS_SUBJECT_MANAGE,
            AppCode.EMS_RACE_MANAGE,
            AppCode.IM_INFORMATION_MANAGER,
            AppCode.TAM_ACTIVITY_MANAGE,
            AppCode.ELS_COURSE_CENTER,
            AppCode.WP_OA,
            AppCode.ELS_MY_ROAD_MAP,
            AppCode.OEM_USER,
            AppCode.CMSINNER_USER,
            AppCode.AF_MY_APPROVEFLOW,
            AppCode.EMS_MARKING_CENTER,
            AppCode.IS_STORE_USER,
            AppCode.VM_USER,
            //应用广场本身
            AppCode.APP_SQUARE,
            AppCode.LIVE_USER,
            AppCode.ELS_MOBILE_MY_COURSE,
            AppCode.UC_PERSONAL_MANAGE,
            AppCode.RANK_USER,
            AppCode.TIME_LISTENS,
            AppCode.EMS_EXERCISE_CENTER
    };

    /**
     * Fully replaces the stored list: the table is emptied before the filtered apps are written
     * back.
     */
    public static void saveMobileAppList(List<MobileApp> mobileAppList) {

        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);

        // Clearing first means an app the server no longer sends disappears locally; if the filter
        // keeps nothing, the table is left empty.
        mobileAppDao.deleteAll();

        List<MobileApp> filterMobileApps = getFilterMobileApps(mobileAppList);

        if (ListUtil.isNotEmptyList(filterMobileApps)) {
            mobileAppDao.insertOrReplaceInTx(filterMobileApps);
        }
    }

    /**
     * Keeps any app whose type is not exactly "DEFAULT" (a null type is kept too), and keeps
     * DEFAULT-type apps only if their code is in localAppList. For example, a DEFAULT app with
     * code "km_user" is kept, a DEFAULT app with "my_card" is dropped, and an app of any other
     * type is kept whatever its code. The input list must not be null.
     */
    public static List<MobileApp> getFilterMobileApps(List<MobileApp> mobileAppList) {

        List<MobileApp> filterMobileApps = new ArrayList<>();

        for (int i = 0; i < mobileAppList.size(); i++) {
            MobileApp mobileApp = mobileAppList.get(i);
            List<String> localAppArray = Arrays.asList(localAppList);
            if (!"DEFAULT".equals(mobileApp.getAppType()) || localAppArray.contains(mobileApp.getAppCode())) {
                filterMobileApps.add(mobileApp);
            }
        }
        return filterMobileApps;
    }

    public static List<MobileApp> getMobileAppList() {

        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);

        return mobileAppDao.loadAll();
    }

    /**
     * 根据应用简码获取应用名称
     */
    public static String getMobileAppName(String appCode) {

        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);

        List<MobileApp> mobileAppList = mobileAppDao
                .queryBuilder()
                .where(MobileAppDao.Properties.AppCode.eq(appCode))
                .list();

        // Falls back in two steps: an empty string when no row has this code, and
        // MobileAppUtil.getAppDefaultName when the stored name is empty.
        String appName = "";

        if (mobileAppList == null || mobileAppList.size() == 0) {
            return appName;
        } else {
            // If several rows share the code, only the first one returned is used.
            MobileApp model = mobileAppList.get(0);
            if (StringUtils.isNotEmpty(model.getAppName())) {
                appName = mobileAppList.get(0).getAppName();
            } else {
                appName = MobileAppUtil.getAppDefaultName(appCode);
            }
        }
        return appName;

    }

    /**
     * 通过app简码，获取应用列表
     */
    public static List<MobileApp> getMobileListByCode(List<String> appCodeList) {

        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);

        // Codes with no stored row are simply missing from the result, and the order follows the
        // database, not the order of appCodeList.
        return mobileAppDao
                .queryBuilder()
                .where(MobileAppDao.Properties.AppCode.in(appCodeList))
                .list();
    }

    /**
     * 根据应用简码获取应用信息
     */
    public static MobileApp getMobileAppByAppCode(String appCode) {
        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);

        List<MobileApp> mobileApps = mobileAppDao.queryBuilder().where(MobileAppDao.Properties.AppCode.eq(appCode)).list();
        if (ListUtil.isNotEmptyList(mobileApps)) {
            // Returns the first match; callers must handle null when the code is not stored.
            return mobileApps.get(0);
        } else {
            return null;
        }
    }

    /**
     * 查询是否在应用列表已存在，若已存在添加至集合
     */
    public static List<String> getFilterAppCodes(List<String> requestAppCodes) {
        // Returns the requested codes that exist locally. For example, a request for ["km_user",
        // "my_card"] with only km_user stored gives ["km_user"]; the order comes from the query,
        // not from the request.
        List<String> appCodes = new ArrayList<>();
        List<MobileApp> mobileAppList = MobileAppLocalDataSource.getMobileListByCode(requestAppCodes);
        for (int i = 0; i < mobileAppList.size(); i++) {
            appCodes.add(mobileAppList.get(i).getAppCode());
        }
        return appCodes;
    }

}
