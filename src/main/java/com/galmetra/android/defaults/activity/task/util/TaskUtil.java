/*
 * Maps a task type string to how a task is opened and displayed. navigateToTaskDetail starts the
 * exam entrance screen for EXAM tasks. For every other type it starts a web view, using a link
 * built from a model name and the task id. The two setCover overloads use the same per-type
 * default drawable and differ only in whether ImageLoader gets a Fragment or a Context.
 * setTaskType writes a localized type label into a TextView.
 */
package com.galmetra.android.defaults.activity.task.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.guard.ems.ui.ExamEntranceActivity;

/**
 * 今日任务 工具类
 */
public class TaskUtil {
	/**
	 * 根据任务类型跳转不同的界面
	 * @param type 任务类型
	 * @param id id
	 * @param taskName 任务名称
	 */
	public static void navigateToTaskDetail(String type, String id, String sourceType,
			String taskName, Context context) {
		if ("EXAM".equals(type)) {
			Intent intent = new Intent(context, ExamEntranceActivity.class);
			intent.putExtra("examId", id);
			context.startActivity(intent);
		} else {
            // Types other than SURVEY and EVAL, for example MICRO or null, keep model empty but
            // still open the web view.
            String model = "";
            if ("SURVEY".equals(type)) {
                model = "qsm_user";
            } else if ("EVAL".equals(type)) {
                model = "oem_user";
            }
			String url = MobileAppUtil.getModelDetailLink(model, id);
			Intent intent = new Intent(context, AppWebViewActivity.class);
			intent.putExtra("title", taskName);
			// sourceType is only used on this branch; exam navigation ignores it.
			intent.putExtra("url", LinkUtil.getFormatLink(url, sourceType));
			context.startActivity(intent);
		}
	}
    
    /**
     * 根据不同的任务设置不同的图片
     * @param fragment
     */
    public static void setCover(String type, String cover, ImageView coverImg, Fragment fragment) {
    	// resId is the type-specific default drawable handed to ImageLoader along with the cover;
    	// a null or unlisted type gets the generic task cover.
    	int resId = 0;
    	if ("EXAM".equals(type)) {
    		resId = R.drawable.home_today_task_ems_default_cover;
    	} else if ("SURVEY".equals(type)) {
    		resId = R.drawable.home_today_task_qsm_default_cover;
		} else if ("EVAL".equals(type)) {
			resId = R.drawable.home_today_task_oem_default_cover;
		} else {
    		resId = R.drawable.home_today_task_default_cover;
    		
    	}
    	ImageLoader.setImageView(coverImg, cover, resId, fragment);
    }

	/**
	 * 根据不同的任务设置不同的图片
	 * @param context
	 */
	public static void setCover(String type, String cover, ImageView coverImg, Context context) {
		// Uses the same type-to-drawable mapping as the Fragment overload, so a change to one
		// should be made to the other.
		int resId = 0;
		if ("EXAM".equals(type)) {
			resId = R.drawable.home_today_task_ems_default_cover;
		} else if ("SURVEY".equals(type)) {
			resId = R.drawable.home_today_task_qsm_default_cover;
		} else if ("EVAL".equals(type)) {
			resId = R.drawable.home_today_task_oem_default_cover;
		} else {
			resId = R.drawable.home_today_task_default_cover;

		}
		ImageLoader.setImageView(coverImg, cover, resId, context);
	}
    
    /**
     * 设置任务种类
     * @param type
     * @param typeTv
     */
    public static void setTaskType(String type, TextView typeTv) {
    	// The label starts as the default so that a null or unlisted type still shows text.
    	// Comparisons are case-sensitive, so "exam" falls through to the default label.
    	String taskType = ResourcesUtils.getString(R.string.home_task_default_type);
    	if("MICRO".equals(type)){
    		taskType =  ResourcesUtils.getString(R.string.home_task_micro);
    	} else if("EXAM".equals(type)) {
    		taskType =  ResourcesUtils.getString(R.string.home_task_exam);
    	} else if("SURVEY".equals(type)) {
    		taskType =  ResourcesUtils.getString(R.string.home_task_qsm);
		} else if("EVAL".equals(type)) {
			taskType =  ResourcesUtils.getString(R.string.home_task_evaluate);
		} else if("MOOC".equals(type)) {
			taskType =  ResourcesUtils.getString(R.string.home_task_mooc);
    	}else if("RACE".equals(type)) {
    		taskType =  ResourcesUtils.getString(R.string.home_task_race);
    	}
    	typeTv.setText(taskType);
    }
}
