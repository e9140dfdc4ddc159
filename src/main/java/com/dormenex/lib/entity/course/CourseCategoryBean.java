package com.dormenex.lib.entity.course;

/**
 * A course category below a top-level one.
 */
public class CourseCategoryBean {

    private String id;
    private String categoryName;
    /**
     * The category's short label and its description (the exercise categories show both).
     */
    private String label;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRemark() {
        return remark;
    }
}
