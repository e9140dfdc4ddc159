/*
 * Compares creation times in natural order with Long.compare, so a sort puts the smallest
 * timestamp first.
 */
package com.galmetra.android.defaults.activity.qtk.util;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Comparator;

/**
 * 音频按创建时间正序（最早的在前）
 */
public class TrackCreateTimeUpComparator implements Comparator<Track> {

    @Override
    public int compare(Track lhs, Track rhs) {
        return Long.compare(lhs.getCreatedAt(), rhs.getCreatedAt());
    }
}
