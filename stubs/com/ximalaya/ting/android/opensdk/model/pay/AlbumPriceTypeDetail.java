/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * Part of an album'"'"'s data as the platform sends it; the app only carries it along.
 */
package com.ximalaya.ting.android.opensdk.model.pay;

public class AlbumPriceTypeDetail {
}
