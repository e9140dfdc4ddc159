/*
 * Pairs two lists of ids, one for favorite tracks and one for favorite albums, behind plain
 * getters and setters.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

import java.util.List;

public class FavoriteIdList {
    //*用户收藏的声音id
    private List<String> mTrackIdList;
    //*用户收藏的专辑id
    private List<String> mAlbumIdList;

    public List<String> getAlbumIdList() {
        return mAlbumIdList;
    }

    public List<String> getTrackIdList() {
        return mTrackIdList;
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it show through
     * getAlbumIdList; null is stored as is.
     */
    public void setAlbumIdList(List<String> albumIdList) {
        mAlbumIdList = albumIdList;
    }

    public void setTrackIdList(List<String> trackIdList) {
        mTrackIdList = trackIdList;
    }
}
