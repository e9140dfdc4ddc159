/*
 * Holds one selectable value within a dimension: its id, its text, its status and a link to the
 * dimension it belongs to, with plain getters and setters.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

/**
 * 维度内容信息
 */
public class CategoryDimensionContent {

    /**
     * Back-reference to the owning dimension; since that dimension's contentList can hold this
     * object, the two can reference each other in a cycle.
     */
    private CategoryDimensionInfo dimensionInfo;

    private String contentId;
    private String dimensionContent;

    private String status;

    public String getContentId() {
        return contentId;
    }

    public String getDimensionContent() {
        return dimensionContent;
    }

    public CategoryDimensionInfo getDimensionInfo() {
        return dimensionInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDimensionContent(String dimensionContent) {
        this.dimensionContent = dimensionContent;
    }

    public void setDimensionInfo(CategoryDimensionInfo dimensionInfo) {
        this.dimensionInfo = dimensionInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
