/*
 * Holds one home page module in memory: the owning user name, a user flag, an id, a content string
 * and detail entries keyed by integer index. HomeData fills these objects, and saveHomeRoot reads
 * the details by index 0 to size-1 when writing them to SQLite.
 */
package com.drarorel.android.cnkimobile.data.sqlite;

import java.util.HashMap;

/**
 * 左侧列表边框封装
 * 主页数据封装
 */
public class HomeRoot {
    private HashMap<Integer, HomeDetailRoot>  mDetailList = new HashMap<>();
    private String mId;
    private String mUser;
    private boolean isUser;

    public void clearDetail() {
        mDetailList.clear();
    }

    private String mContent;

    public String getContent() {
        return mContent;
    }

    /**
     * Returns the internal map itself, not a copy, so callers add detail entries through it.
     */
    public HashMap<Integer, HomeDetailRoot> getDetailData() {
        return mDetailList;
    }

    public String getId() {
        return mId;
    }

    public boolean getIsUser() {
        return isUser;
    }

    public String getUser() {
        return mUser;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }

    public void setUser(String mUser) {
        this.mUser = mUser;
    }

    /**
     * One detail row, holding its item id, parent main id and detail text, all kept as strings.
     */
    public static class HomeDetailRoot {
        private String mItemId;
        private String mMainId;
        private String mHomeDetail;

        public String getHomeDetail() {
            return mHomeDetail;
        }

        public String getItemId() {
            return mItemId;
        }

        public String getMainId() {
            return mMainId;
        }

        public void setHomeDetail(String mHomeDetail) {
            this.mHomeDetail = mHomeDetail;
        }

        public void setItemId(String mItemId) {
            this.mItemId = mItemId;
        }

        public void setMainId(String mMainId) {
            this.mMainId = mMainId;
        }
    }
}
