/*
 * Carries a track's cover URL, track name, album name and liked flag as a Parcelable, so it can be
 * written to an Android Parcel and rebuilt from one. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order. CREATOR rebuilds instances through that
 * constructor.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatTrackInfo implements Parcelable {

    private String trackCoverUrl;
    private String trackName;
    private String albumName;
    /**
     * Goes through the parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean isLike;

    public FloatTrackInfo() {
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getTrackCoverUrl() {
        return trackCoverUrl;
    }

    public String getTrackName() {
        return trackName;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setAlbumName(final String albumName) {
        this.albumName = albumName;
    }

    public void setLike(final boolean like) {
        isLike = like;
    }

    public void setTrackCoverUrl(final String trackCoverUrl) {
        this.trackCoverUrl = trackCoverUrl;
    }

    public void setTrackName(final String trackName) {
        this.trackName = trackName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The parcel order is trackName, albumName, trackCoverUrl, then the like byte, which is
        // not the field declaration order. Any change here needs the same change in the Parcel
        // constructor.
        dest.writeString(this.trackName);
        dest.writeString(this.albumName);
        dest.writeString(this.trackCoverUrl);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
    }

    protected FloatTrackInfo(final Parcel in) {
        this.trackName = in.readString();
        this.albumName = in.readString();
        this.trackCoverUrl = in.readString();
        // Any non-zero byte reads back as true.
        this.isLike = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static factory. newArray only allocates the array, so every slot
     * starts as null.
     */
    public static final Creator<FloatTrackInfo> CREATOR = new Creator<FloatTrackInfo>() {
        @Override
        public FloatTrackInfo createFromParcel(final Parcel source) {
            return new FloatTrackInfo(source);
        }

        @Override
        public FloatTrackInfo[] newArray(final int size) {
            return new FloatTrackInfo[size];
        }
    };
}
