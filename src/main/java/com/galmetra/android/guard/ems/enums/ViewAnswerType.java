package com.galmetra.android.guard.ems.enums;

/**
 * Constants are matched by name, ignoring case, against the exam's answer-view right string.
 */
public enum ViewAnswerType {
    // 完全可查看
    allowAll,
    // 可查看做错的题和答案
    allowSome,
    // 可查看正确答案，不可查看做错的题
    showRight,
    // 可查看做错的题，不可查看正确答案
    noRight,
    // 不可查看做错的题和答案
    no
}
