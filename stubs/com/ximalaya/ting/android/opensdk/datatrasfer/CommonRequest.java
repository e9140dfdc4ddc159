/*
 * Stand-in for the Ximalaya open platform SDK (com.ximalaya.ting.android.opensdk, which no
 * registry serves): so that the question bank's FM screens run.
 * The requests to the open platform, sent to the platform's address that the setting platformUrl
 * names (on this machine: the server stand-in's FmPlatformRoutes; no run calls the platform's own
 * host): a GET with the parameters on a background thread, answered on the main thread with the
 * body parsed into the type asked for (the platform's names, e.g. track_title, for the models'
 * fields), or with the platform's error (error_no, error_desc) as onError's code and message.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonRequest {

    public static final int ERROR_UNREACHABLE = 604;
    public static final int ERROR_PARSE = 1007;
    public static final String DEFAULT_PAGE_SIZE = "20";

    /** The open platform's address (a setting: the server stand-in on this machine). */
    public static String platformUrl = "http://127.0.0.1:8080/fm-platform/";

    private static final CommonRequest INSTANCE = new CommonRequest();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService REQUESTS = Executors.newCachedThreadPool();

    /** The platform's names of the models' fields: its own where they differ, else snake case. */
    private static final FieldNamingStrategy PLATFORM_NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            switch (f.getName()) {
                case "dataId":
                case "albumId":
                    return "id";
                case "album":
                    return "subordinated_album";
                case "playUrl32":
                    return "play_url_32";
                case "playUrl64":
                    return "play_url_64";
                default:
                    return FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(f);
            }
        }
    };
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(PLATFORM_NAMES).create();

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    /** Puts the page size into the request's parameters unless they hold one. */
    public void setPageSize(Map<String, String> params) {
        if (!params.containsKey("count")) {
            params.put("count", DEFAULT_PAGE_SIZE);
        }
    }

    /** A request to a path of the platform (the url's path, on the platform's address), parsed by parser. */
    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> callBack,
                                          BaseRequest.IRequestCallBack<T> parser) {
        get(URI.create(url).getPath(), params, callBack, parser);
    }

    /** An album's tracks (album_id, sort, page, count). */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        get("/albums/browse", params, callBack, typed(TrackList.class));
    }

    /** Albums by their ids (ids, comma-separated). */
    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callBack) {
        get("/albums/get_batch", params, callBack, typed(BatchAlbumList.class));
    }

    /** Tracks by their ids (ids, comma-separated). */
    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
        get("/tracks/get_batch", params, callBack, typed(BatchTrackList.class));
    }

    /** The platform's albums (category_id, page, count). */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        get("/albums/list", params, callBack, typed(AlbumList.class));
    }

    private static <T> BaseRequest.IRequestCallBack<T> typed(final Class<T> type) {
        return new BaseRequest.IRequestCallBack<T>() {
            @Override
            public T success(String response) {
                return GSON.fromJson(response, type);
            }
        };
    }

    private static <T> void get(final String path, Map<String, String> params, final IDataCallBack<T> callBack,
                                final BaseRequest.IRequestCallBack<T> parser) {
        StringBuilder url = new StringBuilder(platformUrl.replaceAll("/+$", "")).append(path);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        final String address = url.toString();
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String body = in == null ? "" : read(in);
                    if (status == 200) {
                        try {
                            answer(callBack, parser.success(body));
                            return;
                        } catch (Exception e) {
                            code = ERROR_PARSE;
                            message = "the open platform's answer could not be read: " + e.getMessage();
                        }
                    } else {
                        code = status;
                        message = body;
                        try {
                            JsonObject error = JsonParser.parseString(body).getAsJsonObject();
                            code = error.get("error_no").getAsInt();
                            message = error.get("error_desc").getAsString();
                        } catch (RuntimeException e) {
                            // not the platform's error: the status and the body as they came
                        }
                    }
                } catch (IOException e) {
                    code = ERROR_UNREACHABLE;
                    message = "the open platform cannot be reached";
                }
                fail(callBack, code, message);
            }
        });
    }

    private static <T> void answer(final IDataCallBack<T> callBack, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    private static void fail(final IDataCallBack<?> callBack, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, message);
            }
        });
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
