package com.dormenex.lib.entity.exam.response;

/**
 * One option of an exam question: its letter (flag) and text. Options sort by letter.
 */
public class ResponseExamAnswerOptionBean implements Comparable<ResponseExamAnswerOptionBean> {

    private String flag;
    private String content;

    public String getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(ResponseExamAnswerOptionBean other) {
        String a = flag == null ? "" : flag;
        String b = other.flag == null ? "" : other.flag;
        return a.compareTo(b);
    }
}
