package com.dormenex.lib.entity.resource;

/**
 * A resource category below a top-level one.
 */
public class ResourceCategoryBean {

    private String id;
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
