/*
 * Read-only holder for one colleague-circle message; it has getters only.
 */
package com.galmetra.android.defaults.activity.dis.domain;

/**
 * 同事圈的一条消息（发布人、内容、发布时间），同事圈界面逐条展示；发现页面通过DiscoverMainView.showWorkmateCircle展示
 */
public class WorkmateCircle {

    private String userName;

    private String content;

    /**
     * A boxed Long, so a missing time stays null; the list screen shows a blank for null and
     * otherwise treats the value as epoch milliseconds.
     */
    private Long createTime;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
