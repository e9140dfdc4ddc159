/*
 * Describes one dimension, with its id, name, status and the content values under it;
 * QtkService.listAllDimensionInfo returns a list of these.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

import java.util.List;

/**
 * 维度信息
 */
public class CategoryDimensionInfo {

    /**
     * 维度包含的内容
     */
    private List<CategoryDimensionContent> contentList;

    /**
     * 维度id
     */
    private String dimensionId;
    /**
     * 维度名称
     */
    private String dimensionName;
    /**
     * 是否可用
     */
    private String status;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up here; it
     * stays null until it is set or filled by deserialization.
     */
    public List<CategoryDimensionContent> getContentList() {
        return contentList;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public String getStatus() {
        return status;
    }

    public void setContentList(List<CategoryDimensionContent> contentList) {
        this.contentList = contentList;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
