/*
 * Bundles a boolean flag, a message, an int total and one ExamBean in public fields.
 */
package com.galmetra.android.guard.exam.domain;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 考试详情的返回实体类
 */
public class ExamDetailResponse {
    public boolean flag;
    public String message;
    public int total;
    public ExamBean data;
}
