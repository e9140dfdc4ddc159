/*
 * Supplies the app codes whose notifications should be listened for, as a plain list of string
 * codes.
 */
package com.galmetra.android.defaults.nc.util;

import java.util.ArrayList;
import java.util.List;

public class NcUtil {
	
	/**
	 * 获取需要监听通知的 appCode
	 */
	public static List<String> getNoticeAppCodes(){
		// A new list is built on each call, so a caller may change it without affecting later
		// calls.
		List<String> appCodes = new ArrayList<String>();
		appCodes.add("im_information_center");
		appCodes.add("ems_my_exam");
		appCodes.add("qsm_user");
		appCodes.add("oem_user");
		appCodes.add("wb_user");
		appCodes.add("oem_user");
		appCodes.add("qa_wenda");
		appCodes.add("up_my_course");
		return appCodes;
	}
}
