/*
 * Static helpers over the app event log table, each fetching the AppEventLogDao from DaoUtil on
 * every call, with rows keyed by a log id.
 */
package com.galmetra.android.defaults.activity.square.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.AppEventLog;
import com.galmetra.android.defaults.activity.app.mapper.AppEventLogDao;

import java.util.List;

public class AppEventDataSource {
    public static void delateDbEvent() {
        ((AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class)).deleteAll();
    }

    public static List<AppEventLog> getAllEventData() {
        return ((AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class)).loadAll();
    }

    public static AppEventLog getAppEventLog(String logId) {
        return ((AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class)).load(logId);
    }

    public static void saveAppEventLog(AppEventLog appEventLog) {
        AppEventLogDao appEventLogDao = (AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class);
        // Because this is an insert-or-replace, saving a log whose id already exists overwrites
        // that row.
        appEventLogDao.insertOrReplaceInTx(new AppEventLog[]{appEventLog});
    }

    /**
     * Writes only the SYNC_CLICK_TIMES column with raw SQL. The count is bound as text, and a
     * logId with no row updates nothing.
     */
    public static void updateClickTimes(String logId, int clickTimes) {
        ((AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class)).getDatabase().execSQL("UPDATE APP_EVENT_LOG SET SYNC_CLICK_TIMES=? WHERE LOG_ID =?", new String[]{clickTimes + "", logId});
    }
}
