/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * Part of an album's data as the platform sends it; the app only carries it along (parcelled with
 * the album, holding nothing of its own).
 */
package com.ximalaya.ting.android.opensdk.model.pay;

import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.CarriedData;

public class AlbumPriceTypeDetail extends CarriedData {

    public AlbumPriceTypeDetail() {
    }

    public static final Parcelable.Creator<AlbumPriceTypeDetail> CREATOR = creator(AlbumPriceTypeDetail::new, AlbumPriceTypeDetail[]::new);
}
