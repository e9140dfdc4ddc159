package com.galmetra.android.defaults.activity.cultivateaide.mine.bean;

/**
 * 调研问卷实体封装
 */

public class QuestionnaireInfo {
    public String dwId;      // 主项id
    public String dwQName;   // 问卷名称
    /**
     * 1 means open; any other value is treated as expired.
     */
    public int dwStatus;    // 问卷状态
    /**
     * 1 means completed.
     */
    public int isComplete;  //是否完成
    public String className;	  //班级
    public String classId;	      //班级Id
}
