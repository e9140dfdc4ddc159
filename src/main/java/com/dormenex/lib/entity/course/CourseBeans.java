/*
 * Holds one page of a course list with its paging numbers, as filled from the server's answer.
 */
package com.dormenex.lib.entity.course;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of courses.
 */
public class CourseBeans {

    private List<CourseBean> courses;
    private int curPage;
    private int total;
    private int pages;
    private int pageSize;

    /**
     * Creates an empty list on the first call when none was set, so callers never get null and
     * later calls return that same list.
     */
    public List<CourseBean> getCourses() {
        if (courses == null) {
            courses = new ArrayList<>();
        }
        return courses;
    }

    /**
     * Setting null is allowed; the next getCourses call replaces it with a new empty list.
     */
    public void setCourses(List<CourseBean> courses) {
        this.courses = courses;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
