/*
 * Saves study progress to local storage. The one-screen method accumulates watch time on a
 * course-level record. The two- and three-screen methods keep a per-sco record of position, total
 * time and completion, and totalCourseStudyRate then rewrites the course record as the share of
 * completed scos. Two-screen scos complete at 100 percent and three-screen scos at 80. Once a
 * course reaches 100 percent, its step becomes COURSE_EVALUATE, and its score is copied when the
 * course awards it for studying.
 */
package com.galmetra.android.defaults.activity.els.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.mc.num.RoundTool;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 
 * 描述：保存学习记录工具类
 */
public class ElsSaveStudyRecordUtil {
	
	/**
	 * Percentage at which a three-screen sco counts as complete.
	 */
	private static float studyCompleteRate = 80f;
	
	/**
	 * Completion mark for one- and two-screen progress, also used as the percent scale in the
	 * three-screen rate formula.
	 */
	private static float studyRate100 = 100f;
	
	/**
	 * 保存一屏视频学习记录
	 * @param courseId
	 * @param watchTime
	 */
	public static void saveOneScreenVideoStudyRecord(String courseId, long watchTime) {
		ElsCourseStudyRecord courseStudyRecord = 
				ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
		// The course info is dereferenced without a check, so the course must already be stored
		// locally.
		ElsCourseInfo courseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
		Double minStudyTime = courseInfo.getMinStudyTime();
		if (courseStudyRecord != null) {
			// A course already at 100 percent is left untouched and nothing is saved.
			if(courseStudyRecord.getStudyRate() != null && courseStudyRecord.getStudyRate() >= studyRate100) {
				return;
			}
			long watchedTime = 0;
			if(courseStudyRecord.getStudyTime() != null) {
				watchedTime = courseStudyRecord.getStudyTime();	
			}
			// Watch time accumulates across calls. Example: stored 60 plus 30 gives 90, and with a
			// minimum of 120 the rate is 75.
			watchedTime += watchTime;
			float studyRate = ElsMobileUtil.getOneScreenStudyRate(watchedTime, minStudyTime);
			courseStudyRecord.setStudyRate(studyRate);
			courseStudyRecord.setStudyTime(watchedTime);
		} else {
			courseStudyRecord = new ElsCourseStudyRecord();
			courseStudyRecord.setCourseId(courseId);
			// A new record's rate and time come from this call's watchTime alone.
			float studyRate = ElsMobileUtil.getOneScreenStudyRate(watchTime, minStudyTime);
			courseStudyRecord.setStudyRate(studyRate);
			courseStudyRecord.setUserId(MainApplication.getUserId_2());
			courseStudyRecord.setStudyTime(watchTime);
		}
		courseStudyRecord.setLastStudyTime(new Date().getTime());
		courseStudyRecord.setMinStudyTime(minStudyTime != null ? minStudyTime.floatValue() : null);
		
		//设置当前步骤和正确率
		if(courseStudyRecord.getStudyRate()>=100){
			// 赋值分数(正确率)
			String stepToGetScoreValue = courseInfo.getStepToGetScore();
			// The score is copied only when the course awards it at the study step. The step moves
			// to COURSE_EVALUATE at 100 percent either way.
			if ("COURSE_COURSE_STUDY".equals(stepToGetScoreValue)) {
				courseStudyRecord.setScore(courseInfo.getScore());
			}
			courseStudyRecord.setCurrentStep("COURSE_EVALUATE");
		}
		ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(courseStudyRecord);
	}

	/**
	 * 保存在线包视频学习记录
	 * @param courseId
	 * @param watchTime
	 */
	public static void saveOnlinePackageVideoStudyRecord(String courseId, long watchTime) {
		// Online-package video uses the one-screen accumulation unchanged.
		saveOneScreenVideoStudyRecord(courseId, watchTime);
	}
	/**
	 * 保存二屏视频学习记录
	 * @param scoId
	 * @param courseId
	 * @param currentPosition
	 * @param totalDuration
	 */
	public static void saveTwoScreenVideoStudyRecord(String scoId, String courseId, int currentPosition, int totalDuration) {
		ElsScoInfo scoInfo = ElsCourseLocalDataSource.getElsScoInfoById(scoId);
		// The sco info is dereferenced without a check, so the sco must be stored locally.
		Long minStudyTime = scoInfo.getMinStudyTime();
		if (currentPosition < 0) {// 无法获取结束准确播放位置是-1
			currentPosition = 0;
		}
		ElsScoStudyRecord scoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
		if (scoStudyRecord != null) {
			// 已经完成 用最后的位置更新记录
			if(scoStudyRecord.getStudyComplete() != null && scoStudyRecord.getStudyComplete()) {
				// A completed sco keeps its completed flag and only records the position. A
				// position at or past the end is saved as 0 so the next playback starts from the
				// beginning.
				scoStudyRecord.setCurrentPosition(currentPosition >= totalDuration?0:currentPosition);
				ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(scoStudyRecord);
				totalCourseStudyRate(courseId);
				return;
			}
			// 未完成状态 计算当前学习进度
			// 没有获取到视频时间时，采用保存下来的学习记录中的时间
			int mTotalTime = scoStudyRecord.getTotalTime()!=null?scoStudyRecord.getTotalTime():0;
			// A duration reported by the player replaces the stored total.
			if(totalDuration > 0) {
				mTotalTime = totalDuration;
			}
			// With neither a reported nor a stored duration, no rate can be computed, so nothing
			// is saved.
			if(mTotalTime <= 0) {
				return;
			}
			
			scoStudyRecord.setScoId(scoId);
			scoStudyRecord.setUserId(MainApplication.getUserId_2());
			scoStudyRecord.setCourseId(courseId);
			scoStudyRecord.setTotalTime(mTotalTime);
			// 学习进度未更新
			Integer beforePosition = scoStudyRecord.getCurrentPosition();
			float studyRate = ElsMobileUtil.getTwoScreenStudyRate(mTotalTime, currentPosition, minStudyTime);
			float beforeRate = ElsMobileUtil.getTwoScreenStudyRate(mTotalTime, beforePosition!=null?beforePosition:0,minStudyTime);
			// A rate below the one for the stored position is ignored, so seeking back never
			// lowers progress. Example: minimum 300, total 600, stored 200 gives 66.67; a new
			// position of 100 gives 33.33, so the method returns.
			if(studyRate < beforeRate) {
				return;
			}
			// 已经完成
			if(studyRate >= studyRate100) {
				scoStudyRecord.setStudyComplete(true);
				scoStudyRecord.setCurrentPosition(0);
				// This recount runs before the record is saved below; the recount after the save
				// reflects the new completion.
				totalCourseStudyRate(courseId);
			} else {
				scoStudyRecord.setStudyComplete(false);
				// Below completion the position is kept so playback can resume there.
				scoStudyRecord.setCurrentPosition(currentPosition);
			}
		} else {
			scoStudyRecord = new ElsScoStudyRecord();
			scoStudyRecord.setScoId(scoId);
			scoStudyRecord.setUserId(MainApplication.getUserId_2());
			scoStudyRecord.setCourseId(courseId);
			scoStudyRecord.setTotalTime(totalDuration);
			// A new record is dropped unsaved when no duration was reported.
			if(totalDuration <= 0) {
				return;
			}
			// 计算是否已经完成
			float studyRate = ElsMobileUtil.getTwoScreenStudyRate(totalDuration, currentPosition, minStudyTime);
			if(studyRate >= studyRate100) {
				scoStudyRecord.setStudyComplete(true);
				scoStudyRecord.setCurrentPosition(0);
			} else {
				scoStudyRecord.setStudyComplete(false);
				scoStudyRecord.setCurrentPosition(currentPosition);
			}
		}
		ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(scoStudyRecord);
		totalCourseStudyRate(courseId);
	}
	/**
	 * 保存三屏学习记录
	 * @param scoId
	 * @param courseId
	 * @param currentPosition
	 * @param totalDuration
	 */
	public static void saveThreenScreenStudyRecord(String scoId, String courseId, int currentPosition, int totalDuration) {
		// The steps follow the two-screen method, but the rate is position over total duration
		// with no minimum study time, and completion is at 80 percent.
		if (currentPosition < 0) {// 无法获取结束准确播放位置是-1
			currentPosition = 0;
		}
		ElsScoStudyRecord scoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
		if (scoStudyRecord != null) {
			// 已经完成 用最后的位置更新记录
			if(scoStudyRecord.getStudyComplete() != null && scoStudyRecord.getStudyComplete()) {
				scoStudyRecord.setCurrentPosition(currentPosition>=totalDuration?0:currentPosition);
				ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(scoStudyRecord);
				totalCourseStudyRate(courseId);
				return;
			}
			// 未完成状态 计算当前学习进度
			// 没有获取到视频时间时，采用保存下来的学习记录中的时间
			int mTotalTime = scoStudyRecord.getTotalTime()!=null?scoStudyRecord.getTotalTime():0;
			if(totalDuration > 0) {
				mTotalTime = totalDuration;
			}
			if(mTotalTime <= 0) {
				return;
			}
			// 计算当前进度
			float studyRate = RoundTool.roundFloat((currentPosition * studyRate100 / mTotalTime), 2,BigDecimal.ROUND_HALF_UP);
			// 学习进度未更新
			Integer beforePosition = scoStudyRecord.getCurrentPosition();
			float beforeRate = ElsMobileUtil.getThreeScreenStudyRate(mTotalTime, beforePosition!=null?beforePosition:0);
			// The current rate here is not clamped, while beforeRate is clamped to the range 0 to
			// 100.
			if(studyRate < beforeRate) {
				return;
			}
			// 已经完成
			if(studyRate >= studyCompleteRate) {
				scoStudyRecord.setStudyComplete(true);
				scoStudyRecord.setCurrentPosition(0);
				totalCourseStudyRate(courseId);
			} else {
				scoStudyRecord.setStudyComplete(false);
				scoStudyRecord.setCurrentPosition(currentPosition);
			}
		} else {
			scoStudyRecord = new ElsScoStudyRecord();
			scoStudyRecord.setScoId(scoId);
			scoStudyRecord.setUserId(MainApplication.getUserId_2());
			scoStudyRecord.setCourseId(courseId);
			scoStudyRecord.setTotalTime(totalDuration);
			if(totalDuration <= 0) {
				return;
			}
			// 计算是否已经完成
			float studyRate = RoundTool.roundFloat(currentPosition * studyRate100 / totalDuration, 2, BigDecimal.ROUND_HALF_UP);
			// A new sco already at 80 percent or more is saved as complete on its first save.
			if(studyRate >= studyCompleteRate) {
				scoStudyRecord.setStudyComplete(true);
				scoStudyRecord.setCurrentPosition(0);
			} else {
				scoStudyRecord.setStudyComplete(false);
				scoStudyRecord.setCurrentPosition(currentPosition);
			}
		}
		ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(scoStudyRecord);
		totalCourseStudyRate(courseId);
	}
	
	/**
	 * 计算课程学习状态与进度
	 * @param courseId
	 */
	private static void totalCourseStudyRate(String courseId) {
		// Completed records are counted over the course's stored sco records.
		List<ElsScoStudyRecord> scoStudyRecords = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
		List<ElsScoInfo> elsScoInfos = ElsCourseLocalDataSource.getScoListByCourseId(courseId);
		float completeNum = 0f;
		float completeRate = 0f;
		if(scoStudyRecords != null && scoStudyRecords.size() > 0) {
			for (ElsScoStudyRecord scoStudyRecord : scoStudyRecords) {
				if(scoStudyRecord.getStudyComplete() != null && scoStudyRecord.getStudyComplete()) {
					completeNum ++;
				}
			}
		}
		int scoAllNum = 0;
		// The denominator is the course's sco list, or the number of records when that list is
		// missing or empty.
		if (elsScoInfos != null && elsScoInfos.size() >= 1) {
			scoAllNum = elsScoInfos.size();
		} else {
			if(scoStudyRecords != null) {
				scoAllNum = scoStudyRecords.size();
			}
		}
		// Forcing at least 1 avoids division by zero, so with no scos and no records the rate is
		// 0. Example: 2 of 3 complete gives about 66.67.
		scoAllNum = scoAllNum == 0 ? 1 : scoAllNum;
		completeRate = completeNum / scoAllNum * 100;
		// A new course record is built rather than loading the stored one; it carries only id,
		// user, rate and time, plus score and step when complete.
		ElsCourseStudyRecord courseStudyRecord = new ElsCourseStudyRecord();
		courseStudyRecord.setCourseId(courseId);
		courseStudyRecord.setUserId(MainApplication.getUserId_2());
		courseStudyRecord.setStudyRate(completeRate);
		courseStudyRecord.setLastStudyTime(new Date().getTime());
		
		//设置当前步骤和正确率
		if(completeRate>=100){
			// Course info is loaded only when every sco is complete, and it must be stored
			// locally.
			ElsCourseInfo courseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
			// 赋值分数(正确率)
			String stepToGetScoreValue = courseInfo.getStepToGetScore();
			if ("COURSE_COURSE_STUDY".equals(stepToGetScoreValue)) {
				courseStudyRecord.setScore(courseInfo.getScore());
			}
			courseStudyRecord.setCurrentStep("COURSE_EVALUATE");
		}
		ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(courseStudyRecord);
	}
}
