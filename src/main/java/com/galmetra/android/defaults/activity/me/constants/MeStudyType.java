package com.galmetra.android.defaults.activity.me.constants;

/**
 * @ClassName: MeStudyType
 * @Description: 我的学习课程类型
 */
public class MeStudyType {
    //正在学习
    public static final String STUD_YTIME = "STUDYTIME";
    //未开始
    public static final String NOT_STUYD = "NOT_STARTED";
    //已结束
    public static final String HAS_EBDED = "HAS_ENDED";
    //所有学习课程
    public static final String ALL_STUDY = "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED";
    //过期
    public static final String HAS_EXPIRED = "STUDY,HAS_EXPIRED";
    //限时
    public static final String LIMIT_TIME = "LIMITTIME";
    //任务课程
    public static final String TASK_TIME = "TASKTIME";
}
