/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): a plain stand-in so that the question bank's FM screens run.
 * The requests to the Ximalaya open platform. The platform is an outside service that is not
 * rebuilt and no run may call its host: each request answers, on the main thread, with the error
 * that the platform cannot be reached.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.Map;

public class CommonRequest {

    public static final int ERROR_UNREACHABLE = 604;
    public static final String DEFAULT_PAGE_SIZE = "20";

    private static final CommonRequest INSTANCE = new CommonRequest();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    /** Puts the page size into the request's parameters unless they hold one. */
    public void setPageSize(Map<String, String> params) {
        if (!params.containsKey("count")) {
            params.put("count", DEFAULT_PAGE_SIZE);
        }
    }

    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> callBack,
                                          BaseRequest.IRequestCallBack<T> parser) {
        unreachable(callBack);
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        unreachable(callBack);
    }

    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callBack) {
        unreachable(callBack);
    }

    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
        unreachable(callBack);
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        unreachable(callBack);
    }

    private static void unreachable(final IDataCallBack<?> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(ERROR_UNREACHABLE, "the Ximalaya open platform cannot be reached");
            }
        });
    }
}
