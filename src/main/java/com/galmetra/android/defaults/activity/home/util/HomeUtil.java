/*
 * Static helpers for the home screen's sign-in week and exam links. They give today's weekday
 * number, the signed days from a week's records, today's sign order and count, and an exam page
 * URL built on the shared H5 base URL.
 */
package com.galmetra.android.defaults.activity.home.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.activity.home.domain.DailySignInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeUtil {

    /**
     * 获取当前天为当前周的第几天
     *
     * @return 今天周几
     */
    public static int getCurrentDayOfWeek() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives Sunday 0,
        // Monday 1 and so on up to Saturday 6. The locale does not change these numbers.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取已签到的天
     */
    public static List<Integer> getSignDaysNumByWeekInfo(List<DailySignInfo> signInfoList) {
        List<Integer> signDays = new ArrayList<Integer>();
        for (int i = 0; i < signInfoList.size(); i++) {
            // Keeps the order of the records and any duplicate days.
            signDays.add(signInfoList.get(i).getSignDay());
        }
        return signDays;
    }


    /**
     * 获取今日签到状态
     */
    public static Map<String, Integer> getTodaySignStatusByWeekInfo(int day, List<DailySignInfo> signInfoList) {
        // The map stays empty if no record matches the day. If several records match, the last
        // one's values win.
        Map<String, Integer> signStatus = new HashMap<>();
        for (int i = 0; i < signInfoList.size(); i++) {
            DailySignInfo signInfo = signInfoList.get(i);
            if (day == signInfo.getSignDay()) {
                signStatus.put("SIGN_ORDER", signInfo.getSignOrder());
                signStatus.put("SIGN_COUNT", signInfo.getSignCount());
            }
        }
        return signStatus;
    }

    public static String getExamUrl(String examId) {
        String baseUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl, false, MainApplication.getCorpCode(), MainApplication.getSessionId(), AppInfoUtil.getVersionName(MainApplication.getInstance()));
        // Appended after the base URL as a hash route, so the exam id ends up in the URL fragment.
        String path = "#/myExam/examTrans/" + examId;
        return baseUrl + path;
    }
}
