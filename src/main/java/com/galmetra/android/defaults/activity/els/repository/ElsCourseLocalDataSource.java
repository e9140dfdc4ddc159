/*
 * Static helpers for the local records of downloaded courses and their sco entries. Each call
 * fetches a greenDAO DAO from DaoUtil.getDao and casts it to the entity's own DAO type. Single
 * saves use insertOrReplace, so saving an entity whose key is already stored overwrites that row
 * instead of adding a second one. List saves write the whole list in one transaction, or nothing
 * when ListUtil.isNotEmptyList rejects it.
 */
package com.galmetra.android.defaults.activity.els.repository;

import com.galmetra.android.defaults.activity.app.core.db.DaoUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfoDao;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfoDao;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.List;

/**
 * @Title:ElsCourseLocalDataSource
 * @tips:ElsCourseInfo / ElsScoInfo 下载课程info
 */
public class ElsCourseLocalDataSource {

	/**
	 * @Description 获取全部已下载课程
	 */
	public static List<ElsCourseInfo> getAllDownloadCourse() {
		return ((ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class)).loadAll();
	}

	/**
	 * 根据课程id获取下载课程信息
	 */
	public static ElsCourseInfo getElsCourseInfoById(String courseId) {
		// load matches the primary key, so courseId must be the course's key value; it returns
		// null when no row matches.
		return ((ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class)).load(courseId);
	}

	/**
	 * @描述 根据scoId获取下载sco课程信息
	 */
	public static ElsScoInfo getElsScoInfoById(String scoId) {
		return ((ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class)).load(scoId);
	}

	/**
	 * @描述 根据课程id获取sco 集合
	 */
	public static List<ElsScoInfo> getScoListByCourseId(String courseId) {
		// Matches the CourseId column instead of the key, so one course yields all its sco rows,
		// or an empty list.
		return ((ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class)).queryBuilder().where(ElsScoInfoDao
				.Properties.CourseId.eq(courseId)).list();
	}

	/**
	 * @描述 保存一个下载的课程
	 */
	public static void saveElsCourseInfo(ElsCourseInfo courseDownInfo) {
		((ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class)).insertOrReplace(courseDownInfo);
	}

	/**
	 * @描述 保存多个下载的课程
	 */
	public static void saveElsCourseInfoList(List<ElsCourseInfo> elsCourseInfoList) {
		if (ListUtil.isNotEmptyList(elsCourseInfoList)) {
			((ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class)).insertOrReplaceInTx
					(elsCourseInfoList);
		}
	}

	/**
	 * @描述 保存sco集合
	 */
	public static void saveScoList(List<ElsScoInfo> elsScoInfoList) {
		if (ListUtil.isNotEmptyList(elsScoInfoList)) {
			((ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class)).insertOrReplaceInTx(elsScoInfoList);
		}
	}

}
