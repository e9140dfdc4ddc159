/*
 * Helpers for opening a course. One decides from a course status whether the user may open it. The
 * other two build the course page link, switch its scheme to the requested protocol, and start the
 * course page from an activity or a fragment.
 */
package com.galmetra.android.defaults.activity.els.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

/**
 * 
 * 描述：软件课程的本地工具类
 */
public class ElsNativeUtil {
	/**
	 * 判断用户是否可以打开课程
	 * @param status
	 * @return
	 */
	public static boolean getCheckUserCanLoadCourse(String status) {
		// Only these three statuses block opening. Every other status returns true.
		boolean canLoadCourse = status.equals("UNCHECKED") || status.equals("APPLYING") || status.equals("REPULSE") ? false
				: true;
		return canLoadCourse;
	}
	
	public static String getLink(String link, String resourceProtocol) {
		if("http".equals(resourceProtocol)){
	    	link = link.replaceFirst("https://", resourceProtocol + "://");
	    }else if("https".equals(resourceProtocol)){
	    	link = link.replaceFirst("http://", resourceProtocol + "://");
	    }
		return link;
	}
	
	public static void openElsMainActivity(Fragment fragment, String courseId, String resourceProtocol) {
		// The fragment's host activity both builds the intent and starts it.
		Intent intent = new Intent(fragment.getActivity(), ElsMainActivity.class);
		intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
		String link = MobileAppUtil.getModelDetailLink("up_my_course", courseId);
		link = LinkUtil.getFormatLink(link, "android_banner");
		intent.putExtra("url", getLink(link, resourceProtocol));
		fragment.getActivity().startActivity(intent);
	}
	
	public static void openElsMainActivity(Activity activity, String courseId, String resourceProtocol) {
		// The steps match the fragment overload: the app title for "up_my_course", that module's
		// detail link for the course, formatting with "android_banner", then the protocol switch.
		Intent intent = new Intent(activity, ElsMainActivity.class);
		intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
		String link = MobileAppUtil.getModelDetailLink("up_my_course", courseId);
		link = LinkUtil.getFormatLink(link, "android_banner");
		intent.putExtra("url", getLink(link, resourceProtocol));
		activity.startActivity(intent);
	}
}
