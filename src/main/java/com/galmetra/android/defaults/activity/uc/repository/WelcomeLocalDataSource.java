/*
 * Reads the app's feature switches from a single stored cloud-setting row. saveCloudSetting clears
 * the table before inserting, and getCloudSetting takes the first row. Every flag getter falls
 * back to false when no row exists or the field is null. getBeaconUuid falls back to an empty
 * string. getEnabledEim instead checks whether a MobileApp row with a fixed app code exists.
 */
package com.galmetra.android.defaults.activity.uc.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.CloudSetting;
import com.galmetra.android.defaults.activity.app.mapper.CloudSettingDao;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.MobileAppDao;

import java.util.List;

/**
 * 获取应用的功能开启配置.
 * <p>
 */
public class WelcomeLocalDataSource {

    /**
     * Returns the stored AutoCarousel value, and false when there is no setting or the field is
     * null.
     */
    public static Boolean getBannerAutoScroll() {
        CloudSetting cloudSetting = getCloudSetting();
        if (cloudSetting != null) {
            if (cloudSetting.getAutoCarousel() != null) {
                return cloudSetting.getAutoCarousel();
            }
        }
        return false;
    }

    /**
     * 获取某个应用用于见面的标识，未设置时返回空字符串.
     */
    public static String getBeaconUuid() {
        CloudSetting cloudSetting = getCloudSetting();
        // A missing row and a missing uuid both give "", so callers cannot tell the two apart.
        if (cloudSetting == null || cloudSetting.getUuid() == null) {
            return "";
        }
        return cloudSetting.getUuid();
    }

    /**
     * 从本地数据库获得云设置
     */
    public static CloudSetting getCloudSetting() {
        CloudSettingDao dao = (CloudSettingDao) DaoUtil.getDao(CloudSetting.class);
        List<CloudSetting> cloudSettings = dao.loadAll();
        // Returns null on an empty table. With one row, as saveCloudSetting leaves it, that row is
        // returned.
        if (null != cloudSettings && cloudSettings.size() != 0) {
            return cloudSettings.get(0);
        }
        return null;
    }

    /**
     * 获取是否启用AR
     */
    public static Boolean getEnableAR() {
        // The primitive local is unboxed only after the null check, so a stored null stays false.
        boolean result = false;
        CloudSetting cloudSetting = getCloudSetting();
        if (cloudSetting != null && cloudSetting.getEnabledAR() != null) {
            result = cloudSetting.getEnabledAR();
        }

        return result;
    }

    /**
     * 获取是否启用微聆听
     */
    public static Boolean getEnableMicroListen() {
        boolean result = false;
        CloudSetting cloudSetting = getCloudSetting();
        if (cloudSetting != null && cloudSetting.getEnabledMicroListen() != null) {
            result = cloudSetting.getEnabledMicroListen();
        }

        return result;
    }

    /**
     * 获取是否启用上墙
     */
    public static Boolean getEnabledOnWall() {
        boolean result = false;
        CloudSetting cloudSetting = getCloudSetting();
        // The on-wall switch is read from the EnabledProjection field.
        if (cloudSetting != null && cloudSetting.getEnabledProjection() != null) {
            result = cloudSetting.getEnabledProjection();
        }

        return result;
    }


    /**
     * 是否启用了IM
     */
    public static Boolean getEnabledEim() {
        MobileAppDao dao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);
        MobileApp mobileApp = dao.queryBuilder()
                .where(MobileAppDao.Properties.AppCode
                        .eq("im_information_manager"))
                .unique();
        // Enabled means the row exists; none of the row's fields are checked.
        return mobileApp != null ? true : false;
    }

    public static String getHelpUrl() {
        CloudSetting cloudSetting = getCloudSetting();
        // Gives "" only when there is no setting at all. Otherwise the stored help URL is returned
        // as is, with no default.
        return cloudSetting == null ? "" : cloudSetting.getHelpUrl();
    }

    /**
     * 保存云设置到本地数据库中
     */
    public static void saveCloudSetting(CloudSetting cloudSetting) {
        CloudSettingDao dao = (CloudSettingDao) DaoUtil.getDao(CloudSetting.class);
        // Clearing first keeps the table to the single row that getCloudSetting reads.
        dao.deleteAll();
        dao.insertOrReplaceInTx(cloudSetting);
    }

    public static Boolean getEnableCreditLevel() {
        CloudSetting cloudSetting = getCloudSetting();
        // Short-circuiting stops a null field from being unboxed; a row whose EnableCreditLevel is
        // null returns false.
        return cloudSetting != null && cloudSetting.getEnableCreditLevel() != null
                && cloudSetting.getEnableCreditLevel();
    }

    public static Boolean getEnableSign() {
        CloudSetting cloudSetting = getCloudSetting();
        // Same guard for the Sign field: no row or a null value gives false.
        return cloudSetting != null && cloudSetting.getSign() != null
                && cloudSetting.getSign();
    }
}
