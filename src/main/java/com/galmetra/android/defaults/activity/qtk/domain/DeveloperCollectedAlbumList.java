/*
 * Gson-mapped page of albums from the open platform: the total pages and items, which page this
 * is, and the albums on it. The snake_case JSON keys map to camelCase fields through
 * @SerializedName, while albums binds by its own name.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 开放平台按分类（或标题）列出的专辑一页
 */
public class DeveloperCollectedAlbumList {

    @SerializedName("total_page")
    private int totalPage;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("current_page")
    private int currentPage;

    /**
     * Null if the response has no albums key, since Gson leaves absent fields at their default.
     */
    private List<DeveloperCollectedAlbum> albums;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<DeveloperCollectedAlbum> getAlbums() {
        return albums;
    }

    public void setAlbums(List<DeveloperCollectedAlbum> albums) {
        this.albums = albums;
    }
}
