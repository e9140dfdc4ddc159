/*
 * Event identifiers that CkEventColectionUtil writes into each EventCollection's eventId before
 * sending. Most are lowercase snake-case names; the AR entry uses the literal AR. The AR result
 * and AR entrance methods both use ENTRANCE_SEE, so those two records differ only in which params
 * are set.
 */
package com.galmetra.android.defaults.activity.ck.constants;

public class EventId {

    /**AR事件id*/
    public static final String ENTRANCE_SEE = "AR";

    /**扫一扫事件id*/
    public static final String ENTRANCE_SCAN = "entrance_scan";

    /**推送事件id*/
    public static final String ENTRANCE_PUSH = "entrance_push";

    /**首页广告事件id*/
    public static final String ENTRANCE_BANNER = "entrance_banner";

    /**启动页事件id*/
    public static final String ENTRANCE_START = "entrance_start";

    /**摇一摇事件id*/
    public static final String ENTRANCE_SHAKE = "entrance_shake";

    /**模块进入事件id*/
    public static final String MODULE_ENTER = "module_enter";

    /**我的课程进入事件id*/
    public static final String COURSE_FROM = "course_from";

    /**进入课程事件id*/
    public static final String COURSE_PLAY = "course_play";

    /**课程搜索事件id*/
    public static final String COURSE_SEARCH = "course_search";

    /**我的卡片事件id*/
    public static final String MY_CARDS = "my_cards";
}
