/*
 * Keeps an exam's data in the local database: questions, their options, the user's answer rows
 * with their undetermined flag, and attachments keyed by object id and type. Every method is
 * static and fetches its DAO from DaoUtil on each call. Saves insert or replace rows by key, reads
 * filter by exam or item id, and deletePaper removes one exam's questions, options, answers and
 * attachments together.
 */
package com.galmetra.android.defaults.ems.dao;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamAttachmentDao;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemDao;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamItemOptionDao;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.mapper.ExamResultDetailDao;
import com.galmetra.android.defaults.home.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试信息 数据库操作
 *
 * 提供获取考试题目、答题卡、答题信息等
 *
 */
public class ExamDao {
    /**
     * 获取某试题所有的选项
     *
     * @param itemId 试题id
     * @return 试题选项
     */
    public static List<ExamItemOption> getItemOptions(String itemId) {

        ExamItemOptionDao dao = DaoUtil.getDao(ExamItemOption.class);

        // Filters on the item id alone, so options are found without knowing which exam they
        // belong to.
        List<ExamItemOption> list = dao.queryBuilder().
                where(ExamItemOptionDao.Properties.ItemId.eq(itemId)).list();

        return list;
    }

    /**
     * 批量保存试题选项。如果仓库中存在
     * 就替换，不存在则插入
     *
     * @param list 试题选项
     */
    public static void saveExamItemOptions(List<ExamItemOption> list) {
        // Writes only when ListUtil reports a non-empty list. The batch runs in one transaction,
        // and rows with the same key are replaced.
        if (ListUtil.isNotEmptyList(list)) {
            ExamItemOptionDao dao = DaoUtil.getDao(ExamItemOption.class);
            dao.insertOrReplaceInTx(list);
        }
    }

    /**
     * 批量保存试题。如果仓库中存在
     * 就替换，不存在则插入
     *
     * @param list 试题
     */
    public static void saveExamItems(List<ExamItem> list) {
        if (ListUtil.isNotEmptyList(list)) {
            ExamItemDao dao = DaoUtil.getDao(ExamItem.class);
            dao.insertOrReplaceInTx(list);
        }
    }

    /**
     * 获取某次考试的所有试题
     *
     * @param id 考试的Id
     * @return 考试 试题列表
     */
    public static List<ExamItem> getExamItems(String id) {

        ExamItemDao examItemDao = DaoUtil.getDao(ExamItem.class);

        // Returns every question row stored under this exam id, in whatever order the query
        // yields.
        List<ExamItem> list = examItemDao.queryBuilder().where(ExamItemDao.Properties.ExamId.eq(id)).list();

        return list;
    }

    /**
     * 获取用户的答题情况
     *
     * @param examId 考试id
     * @param itemId 试题id
     * @return 用户答题信息
     */
    public static ExamResultDetail getUserAnswer(String examId, String itemId) {
        ExamResultDetailDao dao = DaoUtil.getDao(ExamResultDetail.class);

        // unique() gives null when no answer has been stored, so callers must handle null. The
        // exam id and item id pair should match at most one row.
        ExamResultDetail examResultDetail = dao.queryBuilder()
                .where(ExamResultDetailDao.Properties.ItemId.eq(itemId)
                        , ExamResultDetailDao.Properties.ExamId.eq(examId)).unique();

        return examResultDetail;
    }

    /**
     * 保存用户答题信息
     *
     * @param examResultDetail 用户答题信息
     */
    public static void saveOrReplaceUserAnswer(ExamResultDetail examResultDetail) {
        ExamResultDetailDao detailDao = DaoUtil.getDao(ExamResultDetail.class);
        // A row with the same key is overwritten, so saving an answer again updates it rather than
        // duplicating it.
        detailDao.insertOrReplace(examResultDetail);
    }

    /**
     * 获取一次考试用户已提交答题信息列表
     *
     * @param examId 考试Id
     * @return 答题列表
     */
    public static List<ExamResultDetail> getExamResultDetailList(String examId) {

        ExamResultDetailDao detailDao = DaoUtil.getDao(ExamResultDetail.class);
        List<ExamResultDetail> list = detailDao.queryBuilder().
                where(ExamResultDetailDao.Properties.ExamId.eq(examId)).list();

        // Never returns null. An empty or null result becomes a new empty list, which lets callers
        // such as the answer-sheet adapter loop over it directly.
        return ListUtil.isEmptyList(list) ? new ArrayList<ExamResultDetail>() : list;

    }

    /**
     * 保存试题结果题目详细
     *
     * @param list 考试结果明细
     */
    public static void saveExamResultDetailList(List<ExamResultDetail> list) {
        ExamResultDetailDao examResultDetailDao = DaoUtil.getDao(ExamResultDetail.class);

        // The whole list is written in one transaction, replacing rows whose keys already exist.
        examResultDetailDao.insertOrReplaceInTx(list);
    }

    /**
     * 保存题目或者试卷的附件
     *
     * @param list 附件
     */
    public static void saveExamAttachment(List<ExamAttachment> list) {
        ExamAttachmentDao examAttachmentDao = DaoUtil.getDao(ExamAttachment.class);

        examAttachmentDao.insertOrReplaceInTx(list);
    }

    /**
     * 根据附件对象的id 、类型获取附件
     *
     * @param objectId   附件所属对象的id
     * @param objectType 附件所属对象的类型
     * @return 附件列表
     */
    public static List<ExamAttachment> getAttachments(String objectId, String objectType) {
        ExamAttachmentDao examAttachmentDao = DaoUtil.getDao(ExamAttachment.class);

        // Both conditions must hold, so one object id can carry separate attachment sets for
        // different object types.
        List<ExamAttachment> list = examAttachmentDao.queryBuilder().where(ExamAttachmentDao.Properties.ObjectId.eq(objectId)
                , ExamAttachmentDao.Properties.ObjectType.eq(objectType)).list();

        return list;
    }

    /**
     * 根据试卷Id 获取所属对象id为该试卷id的附件
     *
     * @param examId 试卷id
     * @return 附件集合
     */
    public static List<ExamAttachment> getTotalAttachments(String examId) {
        ExamAttachmentDao examAttachmentDao = DaoUtil.getDao(ExamAttachment.class);

        // Matches on object id only, so attachments of every type whose object id equals the exam
        // id are returned.
        List<ExamAttachment> list = examAttachmentDao.queryBuilder().where(ExamAttachmentDao.Properties.ObjectId.eq(examId)).list();

        return list;
    }

    /**
     * 试题是否标记为不确定
     *
     * @param examId 试卷id
     * @param itemId 试题id
     * @return true表示不确定（黄色标志）false 表示确定
     */
    public static boolean isChecked(String examId, String itemId) {
        ExamResultDetailDao dao = DaoUtil.getDao(ExamResultDetail.class);

        ExamResultDetail examResultDetail = dao.queryBuilder()
                .where(ExamResultDetailDao.Properties.ItemId.eq(itemId)
                        , ExamResultDetailDao.Properties.ExamId.eq(examId)).unique();

        // A missing row, a null flag and a false flag all give false; only a stored true counts as
        // undetermined.
        return examResultDetail != null && examResultDetail.getUndetermined() != null && examResultDetail.getUndetermined();
    }

    /**
     * 删除某一考试的全部试题信息（包括试题选项、考试附件，用户答题列表等）
     *
     * @param examId 考试id
     */
    public static void deletePaper(String examId) {
        ExamResultDetailDao examResultDetailDao = DaoUtil.getDao(ExamResultDetail.class);
        ExamItemDao examItemDao = DaoUtil.getDao(ExamItem.class);
        ExamAttachmentDao examAttachmentDao = DaoUtil.getDao(ExamAttachment.class);
        ExamItemOptionDao itemOptionDao = DaoUtil.getDao(ExamItemOption.class);

        // Questions are read before they are deleted, because their ids are still needed to find
        // the options once the question rows are gone.
        List<ExamItem> examItemList = getExamItems(examId);
        if (ListUtil.isNotEmptyList(examItemList)) {
            examItemDao.deleteInTx(examItemList);
        }

        List<ExamItemOption> examItemOptionList = new ArrayList<ExamItemOption>();
        for (ExamItem examItem : examItemList) {
            String itemId = examItem.getItemId();
            // A stored item id may begin with the exam id, and that prefix is removed before the
            // options are looked up. For exam E1, item E1Q7 searches options under Q7, while an id
            // without the prefix is used unchanged.
            examItemOptionList.addAll(getItemOptions(itemId.startsWith(examId) ? itemId.substring(examId.length()) : itemId));
        }
        if (ListUtil.isNotEmptyList(examItemOptionList)) {
            itemOptionDao.deleteInTx(examItemOptionList);
        }
        // Answer rows are selected by exam id, so this removes every stored answer and
        // undetermined flag for the exam.
        List<ExamResultDetail> examResultDetailList = getExamResultDetailList(examId);
        if (ListUtil.isNotEmptyList(examResultDetailList)) {
            examResultDetailDao.deleteInTx(examResultDetailList);
        }

        // Only attachments whose object id equals the exam id are deleted here, whatever their
        // object type.
        List<ExamAttachment> examAttachmentList = getTotalAttachments(examId);
        if (ListUtil.isNotEmptyList(examAttachmentList)) {
            examAttachmentDao.deleteInTx(examAttachmentList);
        }
    }

}
