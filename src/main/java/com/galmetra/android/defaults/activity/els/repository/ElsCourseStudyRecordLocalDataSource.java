/*
 * Static helpers that read and save per-course study records in the local database through the
 * greenDAO DAO that DaoUtil.getDao returns for ElsCourseStudyRecord. Records are keyed by course
 * id, and saves use insertOrReplace, so saving again for the same course replaces the stored
 * record.
 */
package com.galmetra.android.defaults.activity.els.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecordDao;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.List;

/**
 * @Title:ElsCourseStudyRecordLocalDataSource
 * @tips:CourseStudyRecord 课程学习情况 DAO
 */
public class ElsCourseStudyRecordLocalDataSource {

	/**
	 * @Description 获取全部课程学习情况
	 */
	public static List<ElsCourseStudyRecord> getAllElsCourseStudyRecord() {
		return ((ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class)).loadAll();
	}

	/**
	 * 描述 根据课程id获取课程学习情况
	 */
	public static ElsCourseStudyRecord getElsCourseStudyRecordByCourseId(String courseId) {
		// Returns null when no record is stored for that course.
		return ((ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class)).load(courseId);
	}

	/**
	 * 描述 保存一个课程学习情况
	 */
	public static void saveElsCourseStudyRecord(ElsCourseStudyRecord courseStudyRecord) {
		((ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class)).insertOrReplace(courseStudyRecord);
	}

	/**
	 * @描述 保存多个课程学习情况
	 */
	public static void saveElsCourseStudyRecordList(List<ElsCourseStudyRecord> courseStudyRecordList) {
		// A list that ListUtil.isNotEmptyList rejects is not written; otherwise every record goes
		// in within one transaction.
		if (ListUtil.isNotEmptyList(courseStudyRecordList)) {
			((ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class)).insertOrReplaceInTx
					(courseStudyRecordList);
		}
	}
}
