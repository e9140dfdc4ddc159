package com.galmetra.android.guard.exam.domain;

import java.io.Serializable;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 考试公告的信息
 */
public class ExamNoticeBean implements Serializable {

    /**
     * The notice template; its id is what findNoticeTemplateById and register take.
     */
    private String templateId;
    private String title;
    private String content;
    private String examCompany;
    private String signStartTime;
    private String signEndTime;
    private String examStartTime;
    private String examEndTime;
    /**
     * 0 and 1 are the two states that ExamNoticeListAdapter tells apart.
     */
    private int noticeStatus;

    public String getTemplateId() {
        return templateId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExamCompany() {
        return examCompany;
    }

    public String getSignStartTime() {
        return signStartTime;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public String getExamStartTime() {
        return examStartTime;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public int getNoticeStatus() {
        return noticeStatus;
    }
}
