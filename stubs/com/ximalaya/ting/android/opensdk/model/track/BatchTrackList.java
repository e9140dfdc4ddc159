/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * A list of tracks as the platform answers it.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class BatchTrackList {

    private List<Track> tracks;
    private int totalCount;

    public List<Track> getTracks() { return tracks; }
    public void setTracks(List<Track> tracks) { this.tracks = tracks; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
}
