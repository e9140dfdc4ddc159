/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * Part of an album's data as the platform sends it; the app only carries it along (parcelled with
 * the album, holding nothing of its own).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendTrack implements Parcelable {

    public RecommendTrack() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<RecommendTrack> CREATOR = new Parcelable.Creator<RecommendTrack>() {
        @Override
        public RecommendTrack createFromParcel(Parcel source) {
            return new RecommendTrack();
        }

        @Override
        public RecommendTrack[] newArray(int size) {
            return new RecommendTrack[size];
        }
    };
}
