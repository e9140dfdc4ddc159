/*
 * Public flag, message and total fields plus a List of ExamNoticeBean, with no logic.
 */
package com.galmetra.android.guard.exam.domain;

import java.util.List;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 考试通知实体类
 */
public class ExamNoticeResponse {

    public boolean flag;
    public String message;
    public int total;
    public List<ExamNoticeBean> data;
}
