/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * Part of an album's data as the platform sends it; the app only carries it along (parcelled with
 * the album, holding nothing of its own).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class LastUpTrack implements Parcelable {

    public LastUpTrack() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<LastUpTrack> CREATOR = new Parcelable.Creator<LastUpTrack>() {
        @Override
        public LastUpTrack createFromParcel(Parcel source) {
            return new LastUpTrack();
        }

        @Override
        public LastUpTrack[] newArray(int size) {
            return new LastUpTrack[size];
        }
    };
}
