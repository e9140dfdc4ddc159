/*
 * Plain result holder of a success flag and a server message; the fields can be read directly or
 * through the getters.
 */
package com.galmetra.android.guard.exam.domain;

/**
 * @PackageName: com.galmetra.android.guard.exam.domain
 * @describe: 报名、签到的结果
 */
public class ExamResultResponse {

    public boolean flag;
    public String message;

    public boolean isFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
