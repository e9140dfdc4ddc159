/*
 * One top-level resource category, with its name, id and the child categories that Gson reads from
 * childList. Setters let the app build or edit categories locally.
 */
package com.dormenex.lib.entity.resource;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资料 - 获取分类列表
 */
public class ResourceCategoriesBean {

    /**
     * categoryName=资格证, id=774099849754808320, childList=[ResourceCategoryBean{categoryName=三证合一, id=858452928128253952}]}
     */

    private String categoryName;
    private String id;
    @SerializedName("childList")
    private List<ResourceCategoryBean> categoryBeanList;

    /**
     * Unlike the other list getters in this document, this one returns null when childList is
     * absent, so callers must check.
     */
    public List<ResourceCategoryBean> getCategoryBeanList() {
        return categoryBeanList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public void setCategoryBeanList(List<ResourceCategoryBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

}
