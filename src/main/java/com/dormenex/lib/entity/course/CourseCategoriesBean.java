/*
 * Represents one category with an id, a name and a list of child CourseCategoryBean entries.
 */
package com.dormenex.lib.entity.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类信息
 */

public class CourseCategoriesBean {

    private String id;
    private String categoryName;
    private List<CourseCategoryBean> childList;

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Creates and stores an empty list when none is set, so callers can iterate without a null
     * check. If toString runs before this getter, it still prints null for an unset list.
     */
    public List<CourseCategoryBean> getChildList() {
        if (childList == null) {
            childList = new ArrayList<>();
        }
        return childList;
    }

    public String getId() {
        return id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChildList(List<CourseCategoryBean> childList) {
        this.childList = childList;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "CourseCategoriesBean{" +
                "id='" + id + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", childList=" + childList +
                '}';
    }
}
