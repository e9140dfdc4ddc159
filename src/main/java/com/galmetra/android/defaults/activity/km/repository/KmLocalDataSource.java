/*
 * Reads and writes downloaded knowledge records in the local database through the KnowledgeInfo
 * DAO, which is fetched from DaoUtil on every call and cast to KnowledgeInfoDao. Lookups, saves
 * and deletes go by the record's key, and saving replaces any row with the same key. The three
 * update methods run raw UPDATE statements that match rows by DOWNLOAD_ID rather than by key. They
 * bind values through ? placeholders, and the Byte status is converted to int before binding.
 */
package com.galmetra.android.defaults.activity.km.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfoDao;

import java.util.List;

/**
 * [本地].操作本地数据库，存储下载的知识
 */
public class KmLocalDataSource {

    /**
     * 根据ID查询一个知识
     *
     * @param id 知识ID
     */
    public static KnowledgeInfo getKm(String id) {
        // Looks the row up by its key. KmReadActivity checks the result for null before using it.
        return ((KnowledgeInfoDao) DaoUtil.getDao(KnowledgeInfo.class)).load(id);
    }


    /**
     * 查询所有知识
     */
    public static List<KnowledgeInfo> getAllDownloadKm() {
        // Loads every stored knowledge record in one call, with no filter or paging.
        return ((KnowledgeInfoDao) DaoUtil.getDao(KnowledgeInfo.class)).loadAll();
    }



    /**
     * 保存一个知识
     * 判断数据库中有没有这个知识，有则更新，没有则插入
     */
    public static void savaKm(KnowledgeInfo knowledgeInfo) {
        ((KnowledgeInfoDao) DaoUtil.getDao(KnowledgeInfo.class)).insertOrReplace(knowledgeInfo);
    }

    /**
     * 删除一个知识
     */
    public static void deleteKmInfo(String id) {
        ((KnowledgeInfoDao) DaoUtil.getDao(KnowledgeInfo.class)).deleteByKey(id);
    }


    /**
     * 更新知识文件的整个大小
     *
     * @param downloadId 下载ID
     * @param size        知识文件大小
     */
    public static void updateKmFileSize(int size, int downloadId) {
        //参数通过？占位传递
        ((KnowledgeInfoDao) DaoUtil.getDao(KnowledgeInfo.class))
                .getDatabase()
                .execSQL("UPDATE KNOWLEDGE_INFO SET FILE_SIZE=? WHERE DOWNLOAD_ID=?"
                        , new Integer[]{size, downloadId});
    }

    /**
     * 更新已经请求（下载）了的知识文件的大小
     *
     * @param downloadId 下载ID
     * @param size        请求数据的总大小
     */
    public static void updateKmFileDownloadSize(int size, int downloadId) {
        ((KnowledgeInfoDao) DaoUtil.getDao(KnowledgeInfo.class))
                .getDatabase()
                .execSQL("UPDATE KNOWLEDGE_INFO SET FILE_DOWNLOAD_SIZE=? WHERE DOWNLOAD_ID=?"
                        , new Integer[]{size, downloadId});
    }

    /**
     * 更新知识的下载状态
     */
    public static void updateKmStatus(Byte status, int downloadId) {
        ((KnowledgeInfoDao) DaoUtil.getDao(KnowledgeInfo.class))
                .getDatabase()
                .execSQL("UPDATE KNOWLEDGE_INFO SET STATUS=? WHERE DOWNLOAD_ID=?"
                        , new Integer[]{(int)status, downloadId});
    }

}
