/*
 * Supplies stateless home-screen helpers: a weekday index from the device clock, two reads over a
 * week of DailySignInfo records, and an exam web link built from the current session. The sign
 * helpers only read the list they are given, so a caller can pass getCurrentDayOfWeek() as
 * todayOfWeek and have it matched against each record's signDay.
 */
package com.galmetra.android.defaults.home.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.home.domain.DailySignInfo;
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
     * 获取当前星期的第几天。
     * @return int
     **/
    public static int getCurrentDayOfWeek() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in every locale, so subtracting one
        // gives 0 for Sunday up to 6 for Saturday; a Wednesday gives 4 - 1 = 3.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        return day;
    }


    /**
     * 根据获取到的一周签到信息获取签到的天数 获取到的signDay组成的List集合
     *@param weekSignInfo 服务器请求到的数据List<DailySignInfo>
     *@return signDays signInfo中signDay组成的List集合
     **/
    public static List<Integer> getSignDaysNumByWeekInfo(List<DailySignInfo> weekSignInfo) {
        List<Integer> signDayList = new ArrayList<Integer>();
        for (int i = 0; i < weekSignInfo.size(); i++) {
            signDayList.add(weekSignInfo.get(i).getSignDay());
        }

        return signDayList;
    }


    /**
     * 根据今天的星期和一周的签到信息来获取今日签到的次序和积分情况
     *@param todayOfWeek 今天是星期几
     *@param weekSignInfo 服务器请求到的数据List<DailySignInfo>
     *@return 包含SIGN_ORDER和SIGN_COUNT的Map
     **/
    public static Map<String, Integer> getTodaySignStatusByWeekInfo(int todayOfWeek, List<DailySignInfo> weekSignInfo) {
        Map<String, Integer> resultMap = new HashMap<String, Integer>();
        for (int i = 0; i < weekSignInfo.size(); i++) {
            DailySignInfo dailySignInfo = weekSignInfo.get(i);
            // If no record matches, the map stays empty. If several records share the day, the
            // last one's values overwrite the earlier ones.
            if (todayOfWeek == dailySignInfo.getSignDay()) {
                resultMap.put("SIGN_ORDER", dailySignInfo.getSignOrder());
                resultMap.put("SIGN_COUNT", dailySignInfo.getSignCount());
            }
        }

        return resultMap;
    }

    /**
     *@Description: 获取考试地址
     **/
    public static String getExamUrl(String mResourceId) {
        String resultUrl = GlobalH5UrlDefine.formatH5Url(GlobalH5UrlDefine.wxBaseUrl, false,
                MainApplication.getCorpCode(), MainApplication.getSessionId(), AppInfoUtil.getVersionName(MainApplication
                        .getInstance()));
        // The exam route is appended as a hash fragment after the formatted base, so id 42 ends
        // the link with #/myExam/examTrans/42; a null id appends the text null.
        String examPath = "#/myExam/examTrans/" + mResourceId;
        resultUrl += examPath;
        return resultUrl;
    }
}
