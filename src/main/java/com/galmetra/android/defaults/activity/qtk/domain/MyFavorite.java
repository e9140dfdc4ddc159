/*
 * Request body for adding a favorite. QtkAlbumDetailModel.addMyFavorite sets referType to ALBUM,
 * fills referId, referName and dimension, and passes the object to QtkService.addMyFavorite. It is
 * a plain mutable holder with no validation, so any field may be null.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

/**
 * 添加喜欢的请求参数
 */

public class MyFavorite {

    /**
     * 专辑ID
     */
    private String albumId;

    /**
     * 专辑维度
     */
    private String dimension;

    /**
     * 课程ID
     */
    private String recordId;

    /**
     * 关联ID 这里是专辑ID
     */
    private String referId;

    /**
     * 关联名称
     */
    private String referName;

    /**
     * 关联类型 这里是专辑ALBUM
     */
    private String referType;

    /**
     * The album-detail request never sets albumId or recordId, so both are null there.
     */
    public String getAlbumId() {
        return albumId;
    }

    public String getDimension() {
        return dimension;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getReferId() {
        return referId;
    }

    public String getReferName() {
        return referName;
    }

    public String getReferType() {
        return referType;
    }

    public void setAlbumId(final String albumId) {
        this.albumId = albumId;
    }

    public void setDimension(final String dimension) {
        this.dimension = dimension;
    }

    public void setRecordId(final String recordId) {
        this.recordId = recordId;
    }

    public void setReferId(final String referId) {
        this.referId = referId;
    }

    public void setReferName(final String referName) {
        this.referName = referName;
    }

    /**
     * The shown code only ever sets ALBUM here. QtkFavoriteModel queries favorites by the refer
     * types AUDIO and ALBUM.
     */
    public void setReferType(final String referType) {
        this.referType = referType;
    }
}
