/*
 * Turns viewing progress into a study percentage for three playback modes. Each method rounds to
 * two decimals half up and clamps the result to the range 0 to 100.
 */
package com.galmetra.android.defaults.activity.els.util;

import com.galmetra.android.mc.num.RoundTool;

import java.math.BigDecimal;

/**
 * 
 * 描述：手机端工具类
 */
public class ElsMobileUtil {
	
	/**
	 * 获取一屏的研修进度
	 * @param watchTime
	 * @param totalTime
	 */
	public static float getOneScreenStudyRate(long watchTime,Double totalTime){	
		// A null or zero total counts as fully studied (100). Example: watchTime 30 over totalTime
		// 120 gives 25.0.
		float studyRate = RoundTool.roundFloat((totalTime!=null&&totalTime!=0?(float)(watchTime*100f/totalTime):100f),2, BigDecimal.ROUND_HALF_UP);
		if(studyRate<0){studyRate=0f;}
		if(studyRate>100){studyRate=100f;}
		return studyRate;
	}
	/**
	 * 获取三屏的研修进度
	 * @param totalDuration 视频总时长
	 * @param currentPositon 播放位置
	 */
	public static float getThreeScreenStudyRate(int totalDuration, int currentPositon) {
		/* 没有获取到视频时间时，进度百分比设为0 */
		float studyRate = RoundTool.roundFloat((totalDuration <= 0 ? 0f : currentPositon * 100f / totalDuration),2, BigDecimal.ROUND_HALF_UP);
		if(studyRate<0){studyRate=0f;}
		if(studyRate>100){studyRate=100f;}
		return studyRate;
	}
	/**
	 * 获取二屏的研修进度
	 * @param totalDuration 视频总时长
	 * @param currentPositon 播放位置
	 * @param minStudyTime 最短学习时间
	 */
	public static float getTwoScreenStudyRate(int totalDuration, int currentPositon, Long minStudyTime) {
		float studyRate;
		if (minStudyTime != null && minStudyTime > 0) {
			// Divides by the smaller of minStudyTime and totalDuration. Example: total 600,
			// minimum 300, position 150 gives 150 * 100 / 300 = 50.
			studyRate = currentPositon * 100f / (minStudyTime <= totalDuration ? minStudyTime : totalDuration);
		} else {// minStudyTime未设置或不大于零
			// With no positive minimum, any position past 0 counts as 100 percent.
			studyRate = currentPositon > 0 ? 100f : 0f;
		}
		studyRate = RoundTool.roundFloat(studyRate,2, BigDecimal.ROUND_HALF_UP);
		if(studyRate<0){studyRate=0f;}
		if(studyRate>100){studyRate=100f;}
		return studyRate;
	}
}
