/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * A list of albums as the platform answers it.
 */
package com.ximalaya.ting.android.opensdk.model.album;

public class BatchAlbumList extends AlbumList {
}
