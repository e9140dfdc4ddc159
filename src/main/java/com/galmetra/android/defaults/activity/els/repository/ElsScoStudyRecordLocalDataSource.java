/*
 * Static helpers for per-sco study progress records, loaded and saved through the greenDAO DAO
 * from DaoUtil.getDao. A record is found directly by its sco id, which is the primary key, or
 * together with others by the CourseId column. Saves overwrite any record with the same key.
 */
package com.galmetra.android.defaults.activity.els.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecordDao;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.List;

/**
 * @Title:ElsScoStudyRecordLocalDataSource
 * @tips:ElsScoStudyRecord sco学习情况 DAO
 */
public class ElsScoStudyRecordLocalDataSource {

	/**
	 * @描述 获取scoId课程 进度情况
	 */
	public static ElsScoStudyRecord getElsScoStudyRecordById(String scoId) {
		return ((ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class)).load(scoId);
	}

	/**
	 * @描述 获取课程 sco进度集合
	 */
	public static List<ElsScoStudyRecord> getElsScoStudyRecordsByCourseId(String courseId) {
		// Uses the CourseId column, not the key, so it returns every sco record of the course; an
		// unknown id gives an empty list.
		return ((ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class)).queryBuilder().where(ElsScoStudyRecordDao
				.Properties.CourseId.eq(courseId)).list();
	}

	/**
	 * @描述 保存单个进度数据
	 */
	public static void saveElsScoStudyRecord(ElsScoStudyRecord courseStudyRecord) {
		((ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class)).insertOrReplace(courseStudyRecord);
	}

	/**
	 * 描述 保存多个进度情况
	 */
	public static void saveElsScoStudyRecordList(List<ElsScoStudyRecord> courseStudyRecordList) {
		// Rejected lists are not written; otherwise the whole list is saved in one transaction.
		if (ListUtil.isNotEmptyList(courseStudyRecordList)) {
			((ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class)).insertOrReplaceInTx
					(courseStudyRecordList);
		}
	}

}
