/*
 * Static helpers that read and write app click-event records in the APP_EVENT_LOG table, keyed by
 * log id. Every method looks up the AppEventLogDao through DaoUtil on each call and keeps no state
 * of its own.
 */
package com.galmetra.android.defaults.square.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.AppEventLog;
import com.galmetra.android.defaults.app.mapper.AppEventLogDao;

import java.util.List;

public class AppEventDataSource {

    //根据logId查询数据库中的点击事件
    public static AppEventLog getAppEventLog(String logId) {

        AppEventLogDao eventLogDao = (AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class);
        // load looks the row up by primary key and returns null when no row has this id.
        return eventLogDao.load(logId);
    }
    //保存事件记录
     public static void saveAppEventLog(AppEventLog event) {
         AppEventLogDao eventLogDao = (AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class);
         // Insert-or-replace, so saving an event whose key already exists overwrites the stored
         // row.
         eventLogDao.insertOrReplaceInTx(event);
     }

    //获取全部点击事件列表
    public static List<AppEventLog> getAllEventData() {
        AppEventLogDao eventLogDao = (AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class);
        return eventLogDao.loadAll();
    }

    /**
     * Runs raw SQL that changes only SYNC_CLICK_TIMES on the row whose LOG_ID matches; if no row
     * matches, nothing changes. Both values are bound as strings, for example (3, "a1") binds "3"
     * and "a1".
     */
    public static void updateClickTimes(String LogId, int syncClickTimes) {
        AppEventLogDao eventLogDao = (AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class);
        String sql = "UPDATE APP_EVENT_LOG SET SYNC_CLICK_TIMES=? WHERE LOG_ID =?";
        String[] args = new String[]{String.valueOf(syncClickTimes), LogId};
        eventLogDao.getDatabase().execSQL(sql,args);

    }


    //清空数据库中表APP_EVENT_LOG表
    public static void delateDbEvent() {
        AppEventLogDao eventLogDao = (AppEventLogDao) DaoUtil.getDao(AppEventLogDao.class);
        // Removes every event row.
        eventLogDao.deleteAll();
    }
}
