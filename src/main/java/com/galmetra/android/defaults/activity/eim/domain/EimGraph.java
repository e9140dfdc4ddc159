/*
 * Immutable value: all six fields are set once by the constructor and only read afterwards through
 * getters.
 */
package com.galmetra.android.defaults.activity.eim.domain;

/**
 * 活动群聊天顶部提示的一条未完成的活动素材
 */
public class EimGraph {

    private String title;

    private String detail;

    private String sourceType;

    private String resourceId;

    private String actMatId;

    private long time;

    /**
     * No argument is checked, so any field may be null except time, which is a primitive.
     */
    public EimGraph(String title, String detail, String sourceType, String resourceId, String actMatId, long time) {
        this.title = title;
        this.detail = detail;
        this.sourceType = sourceType;
        this.resourceId = resourceId;
        this.actMatId = actMatId;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getActMatId() {
        return actMatId;
    }

    public long getTime() {
        return time;
    }
}
