/*
 * Public flag, message and total fields plus a data field that holds a single ExamNoticeBean.
 */
package com.galmetra.android.guard.exam.domain;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 考试通知详情的返回实体类
 */
public class ExamNoticeDetailResponse {
    public boolean flag;
    public String message;
    public int total;
    public ExamNoticeBean data;
}
