/*
 * Request body for a page of resources. The two-argument constructor leaves category and title
 * null, and Gson leaves null fields out of its output by default.
 */
package com.dormenex.lib.entity.resource.request;

public class RequestResourceBean {

    /**
     * categoryId : 818590968711512064
     * courseTitle : 考试安排
     * page : 2
     * size : 2
     */

    private String categoryId;
    private String courseTitle;
    /**
     * Page and size are passed through without any range checks.
     */
    private int page;
    private int size;

    public RequestResourceBean(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public RequestResourceBean(String categoryId, String courseTitle, int page, int size) {
        this.categoryId = categoryId;
        this.courseTitle = courseTitle;
        this.page = page;
        this.size = size;
    }
}
