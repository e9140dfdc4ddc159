/*
 * Builds and returns a new mutable list of fixed app code strings on every call, in insertion
 * order, so a caller may change its list without affecting later calls.
 */
package com.galmetra.android.defaults.activity.nc.util;

import java.util.ArrayList;
import java.util.List;

public class NcUtil {
    public static List<String> getNoticeAppCodes() {
		List<String> appCodeList = new ArrayList<>();
		appCodeList.add("im_information_center");
		appCodeList.add("ems_my_exam");
		appCodeList.add("qsm_user");
		appCodeList.add("oem_user");
		appCodeList.add("wb_user");
		appCodeList.add("oem_user");
		appCodeList.add("qa_wenda");
		appCodeList.add("up_my_course");

		return appCodeList;
	}
}
