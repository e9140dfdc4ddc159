/*
 * Represents one chapter with an id, a name and its list of sections, which Gson reads from the
 * JSON key subList.
 */
package com.dormenex.lib.entity.course;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节
 */

public class ChapterBean {

    private String id;
    private String name;

    @SerializedName("subList")
    private List<SectionBean> sectionList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Never returns null. A missing list is replaced by a new empty ArrayList that is stored, so
     * later calls and any additions share that same list.
     */
    public List<SectionBean> getSectionList() {
        if (sectionList == null) {
            sectionList = new ArrayList<>();
        }
        return sectionList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSectionList(List<SectionBean> sectionList) {
        this.sectionList = sectionList;
    }

    @Override
    public String toString() {
        return "ChapterBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sectionList=" + sectionList +
                '}';
    }
}
