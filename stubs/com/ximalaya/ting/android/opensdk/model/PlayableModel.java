/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * Something the player plays, named by its data id.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayableModel implements Parcelable {

    private long dataId;
    private String kind;
    private int lastPlayedMills;

    public PlayableModel() {
    }

    protected PlayableModel(Parcel in) {
        dataId = in.readLong();
        kind = in.readString();
        lastPlayedMills = in.readInt();
    }

    public long getDataId() { return dataId; }
    public void setDataId(long dataId) { this.dataId = dataId; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public int getLastPlayedMills() { return lastPlayedMills; }
    public void setLastPlayedMills(int lastPlayedMills) { this.lastPlayedMills = lastPlayedMills; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataId);
        dest.writeString(kind);
        dest.writeInt(lastPlayedMills);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayableModel && ((PlayableModel) o).dataId == dataId;
    }

    @Override
    public int hashCode() {
        return (int) (dataId ^ (dataId >>> 32));
    }
}
