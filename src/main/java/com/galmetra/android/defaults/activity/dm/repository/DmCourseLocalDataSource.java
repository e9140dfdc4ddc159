/*
 * Provides static helpers over the local table of downloaded units, each fetching its DAO from
 * DaoUtil. They insert, load and delete rows by download id, and query a course's rows by status.
 * They also delete a course's rows together with its cache files, and update progress, total size
 * and status with raw SQL on DM_SCO.
 */
package com.galmetra.android.defaults.activity.dm.repository;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.DmSco;
import com.galmetra.android.defaults.activity.app.mapper.DmScoDao;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.io.File;
import java.util.List;

public class DmCourseLocalDataSource {
    //保存dmSco
    public static void saveDmSco(DmSco dmSco) {
        ((DmScoDao) DaoUtil.getDao(DmSco.class)).insertOrReplace(dmSco);
    }

    public static void deleteDmSco(String downloadId) {
        ((DmScoDao) DaoUtil.getDao(DmSco.class)).deleteByKey(downloadId);
    }

    //获取未完成的任务列表 (-3: completed download status)
    public static List<DmSco> getUnCompletedTaskList(String courseId) {
        return ((DmScoDao) DaoUtil.getDao(DmSco.class)).queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId),
                DmScoDao.Properties.Status.notEq((byte) -3)).list();
    }

    //通过课程id获取该课程下已完成课程的数量 (-3: completed download status)
    public static long getCompletedDmScoSumByCourseId(String courseId) {
        return ((DmScoDao) DaoUtil.getDao(DmSco.class)).queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId),
                DmScoDao.Properties.Status.eq((byte) -3)).count();
    }

    //通过课程id获取该课程下所有课程
    public static List<DmSco> getDmScoSumByCourseId(String courseId) {
        return ((DmScoDao) DaoUtil.getDao(DmSco.class)).queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId)).list();
    }

    /**
     * 根据id删除该课程下所有Sco
     */
    public static void deleteDmScoSumByCourseId(String courseId) {
        // getDmScoSumByCourseId returns every row of the course whatever its status, and
        // deleteInTx removes them all in one transaction.
        List<DmSco> deleteTaskList = getDmScoSumByCourseId(courseId);
        // Cache files are removed only when the course has at least one row; a course with no rows
        // leaves its directory untouched.
        if(ListUtil.isNotEmptyList(deleteTaskList)){
            ((DmScoDao) DaoUtil.getDao(DmSco.class)).deleteInTx(deleteTaskList);
            //删除缓存文件
            File cachePath = AppPathUtil.getCourseCacheDir(MainApplication.getInstance(), courseId);
            // listFiles returns null when the directory is missing or unreadable, hence the check.
            // Only files directly inside it are deleted, and File.delete on the directory succeeds
            // only once it is empty.
            File[] deleteFiles = cachePath.listFiles();
            if (deleteFiles != null) {
                for(File deleteFile : deleteFiles) {
                    deleteFile.delete();
                }
            }
            //删除对应的文件夹
            cachePath.delete();
        }
    }

    public static DmSco getDmSco(String downloadId) {
        return ((DmScoDao) DaoUtil.getDao(DmSco.class)).load(downloadId);
    }

    /**
     * Writes progress straight into the SO_FAR column of the row matched by DOWNLOAD_ID, without
     * loading the entity first.
     */
    public static void updateDmScoSoFarBytes(int soFarBytes, int downloadId) {
        ((DmScoDao) DaoUtil.getDao(DmSco.class)).getDatabase().execSQL("UPDATE DM_SCO SET SO_FAR=? WHERE DOWNLOAD_ID=?",
                new Integer[]{soFarBytes, downloadId});
    }

    public static void updateDmScoTotalBytes(int totalSoFarBytes, int downloadId) {
        ((DmScoDao) DaoUtil.getDao(DmSco.class)).getDatabase().execSQL("UPDATE DM_SCO SET TOTAL=? WHERE DOWNLOAD_ID=?",
                new Integer[]{totalSoFarBytes, downloadId});
    }

    /**
     * status is unboxed with byteValue, so a null argument throws NullPointerException; the byte
     * is widened to Integer so it can be bound alongside the id.
     */
    public static void updateDmScoStatus(Byte status, int downloadId) {
        ((DmScoDao) DaoUtil.getDao(DmSco.class)).getDatabase().execSQL("UPDATE DM_SCO SET STATUS=? WHERE DOWNLOAD_ID=?",
                new Integer[]{Integer.valueOf(status.byteValue()), downloadId});
    }
}
