/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * A sound of an album, with its play addresses.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * This Track holds fewer fields than the SDK's own Track, which also carries the announcer and
 * download addresses, among others.
 */
public class Track extends PlayableModel {

    private String trackTitle;
    private String trackIntro;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private int duration;
    private int playCount;
    private int playSource;
    private int source;
    private boolean authorized;
    private boolean like;
    private String playUrl32;
    private String playUrl64;
    private String playSize24M4a;
    private long createdAt;
    private SubordinatedAlbum album;

    public Track() {
    }

    protected Track(Parcel in) {
        super(in);
        trackTitle = in.readString();
        trackIntro = in.readString();
        coverUrlSmall = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlLarge = in.readString();
        duration = in.readInt();
        playCount = in.readInt();
        playSource = in.readInt();
        source = in.readInt();
        authorized = in.readInt() == 1;
        like = in.readInt() == 1;
        playUrl32 = in.readString();
        playUrl64 = in.readString();
        playSize24M4a = in.readString();
        createdAt = in.readLong();
        album = in.readParcelable(SubordinatedAlbum.class.getClassLoader());
    }

    public String getTrackTitle() { return trackTitle; }
    public void setTrackTitle(String trackTitle) { this.trackTitle = trackTitle; }
    public String getTrackIntro() { return trackIntro; }
    public void setTrackIntro(String trackIntro) { this.trackIntro = trackIntro; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public void setCoverUrlSmall(String coverUrlSmall) { this.coverUrlSmall = coverUrlSmall; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public void setCoverUrlMiddle(String coverUrlMiddle) { this.coverUrlMiddle = coverUrlMiddle; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getPlaySource() { return playSource; }
    public void setPlaySource(int playSource) { this.playSource = playSource; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public boolean isAuthorized() { return authorized; }
    public void setAuthorized(boolean authorized) { this.authorized = authorized; }
    public boolean isLike() { return like; }
    public void setLike(boolean like) { this.like = like; }
    public String getPlayUrl32() { return playUrl32; }
    public void setPlayUrl32(String playUrl32) { this.playUrl32 = playUrl32; }
    public String getPlayUrl64() { return playUrl64; }
    public void setPlayUrl64(String playUrl64) { this.playUrl64 = playUrl64; }
    public String getPlaySize24M4a() { return playSize24M4a; }
    public void setPlaySize24M4a(String playSize24M4a) { this.playSize24M4a = playSize24M4a; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public SubordinatedAlbum getAlbum() { return album; }
    public void setAlbum(SubordinatedAlbum album) { this.album = album; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(trackTitle);
        dest.writeString(trackIntro);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeInt(duration);
        dest.writeInt(playCount);
        dest.writeInt(playSource);
        dest.writeInt(source);
        dest.writeInt(authorized ? 1 : 0);
        dest.writeInt(like ? 1 : 0);
        dest.writeString(playUrl32);
        dest.writeString(playUrl64);
        dest.writeString(playSize24M4a);
        dest.writeLong(createdAt);
        dest.writeParcelable(album, flags);
    }

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
