/*
 * Runs HTTP requests asynchronously through one OkHttp client and reports each outcome to a
 * listener as a DataHolder. A subclass builds a Job with a URL, headers, an optional body and a
 * caller tag, then calls doJob, which queues the call. OkHttp's callback thread fills in the
 * holder's error kind, message and body, then invokes the listener on that same thread, so
 * listeners use runOnUiThread to touch views. DataHolder.getString then either returns the body or
 * turns the stored error kind into a checked exception.
 */
package com.drarorel.android.server;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseHelper {
    public enum ERROR_TYPE {NONE, NETWORK_UNREACHABLE, NETWORK_TIMEOUT,
        NETWORK_READ_ERROR, SERVER_ERROR, JOB_QUEUE_FULL};

    private static Handler MAIN_THREAD_HANDLER = null;

    private OkHttpClient client;

    public BaseHelper(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Builds one Handler for the main looper on first use and returns the same one afterwards.
     */
    public static Handler getMain() {
        if (MAIN_THREAD_HANDLER == null) {
            MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());
        }
        return MAIN_THREAD_HANDLER;
    }

    /**
     * Runs the task immediately when already on the main thread, keeping it in order with the
     * caller; otherwise posts it to the main queue.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getMain().post(r);
        }
    }

    protected void doJob(final Job job) {

        Request.Builder builder = new Request.Builder();
        // headers must be non-null, since the loop reads it directly.
        for (Map.Entry<String, String> item : job.headers.entrySet()) {
            builder.addHeader(item.getKey(), item.getValue());
        }

        // A non-empty body makes the request a POST with a text/plain type; a null or empty body
        // leaves the builder's default GET.
        if (!TextUtils.isEmpty(job.postData)) {
            MediaType TEXT = MediaType.parse("text/plain");
            builder.post(RequestBody.create(TEXT, job.postData));
        }

        final Request request = builder.url(job.url).build();
        MyLog.v("orgasso", "url = " + job.url);
        Call call = client.newCall(request);

        try {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    job.holder.error = ERROR_TYPE.NETWORK_UNREACHABLE;
                    job.holder.error_msg = e.getMessage();
                    job.listener.onData(job.holder);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        // A status outside 2xx is recorded with its code as the message, but the
                        // body is still read into data.
                        if (!response.isSuccessful()) {
                            job.holder.error = ERROR_TYPE.SERVER_ERROR;
                            job.holder.error_msg = String.valueOf(response.code());
                        }

                        // If reading the body fails, NETWORK_READ_ERROR replaces any SERVER_ERROR
                        // set just above.
                        job.holder.data = response.body().string();
                    } catch (Exception e) {
                        job.holder.error = ERROR_TYPE.NETWORK_READ_ERROR;
                        job.holder.error_msg = e.getMessage();
                    }
                    job.listener.onData(job.holder);
                }
            });

        } catch (java.util.concurrent.RejectedExecutionException e) {
            job.holder.error = ERROR_TYPE.JOB_QUEUE_FULL;
            job.holder.error_msg = e.getMessage();
            job.listener.onData(job.holder);
        }
    }


    /**
     * An inner class, so it is created through a helper instance; each job gets a fresh DataHolder
     * that carries the caller's tag back to the listener.
     */
    public class Job {
        private String url;
        private String postData;
        private Map<String, String> headers;
        private OnDataListener listener;
        private DataHolder holder;

        Job(String url, Map<String, String> headers, OnDataListener listener, Object obj) {
            this.url = url;
            this.headers = headers;
            this.listener = listener;
            this.holder = new DataHolder(obj);
        }

        Job(String url, Map<String, String> headers, String postData, OnDataListener listener , Object obj) {
            this.url = url;
            this.postData = postData;
            this.headers = headers;
            this.listener = listener;
            this.holder = new DataHolder(obj);
        }
    }

    public class NullOrEmptyException extends Exception {
        public NullOrEmptyException() {}

        public NullOrEmptyException(String message) {
            super(message);
        }
    }

    public class NetworkUnreachableException extends Exception {
        public NetworkUnreachableException() {}

        public NetworkUnreachableException(String message) {
            super(message);
        }
    }

    public class NetworkTimeoutException extends Exception {
        public NetworkTimeoutException() {}

        public NetworkTimeoutException(String message) {
            super(message);
        }
    }

    public class ServerErrorException extends Exception {
        public ServerErrorException() {}

        public ServerErrorException(String message) {
            super(message);
        }
    }
    public class RejectedExecutionException extends Exception {
        public RejectedExecutionException() {}

        public RejectedExecutionException(String message) {
            super(message);
        }
    }

    /**
     * Filled once per request by doJob; error stays NONE and error_msg stays empty unless a
     * failure path sets them.
     */
    public class DataHolder {
        private ERROR_TYPE error = ERROR_TYPE.NONE;

        private String error_msg = "";

        private String data = null;
        private Object obj = null;

        public DataHolder(Object obj) {
            this.obj = obj;
        }

        public Object getObj() {
            return obj;
        }

        /**
         * Turns the error kind into a checked exception. NONE with null or empty data throws
         * NullOrEmptyException, and NETWORK_READ_ERROR throws NetworkUnreachableException.
         */
        public String getString() throws NullOrEmptyException,
                NetworkUnreachableException, NetworkTimeoutException,ServerErrorException, RejectedExecutionException {
            switch (error) {
                case NONE: {
                    if (TextUtils.isEmpty(data)) {
                        throw new NullOrEmptyException();
                    }
                    break;
                }
                case NETWORK_READ_ERROR:
                case NETWORK_UNREACHABLE: {
                    throw new NetworkUnreachableException(error_msg);
                }
                case NETWORK_TIMEOUT:
                    throw new NetworkTimeoutException(error_msg);
                case JOB_QUEUE_FULL:
                    throw new RejectedExecutionException(error_msg);
                // The body read into data is not returned here; only the status code travels in
                // the message.
                case SERVER_ERROR:
                    throw new ServerErrorException(error_msg);
                default:
                    break;
            }

            return data;
        }
    }

    public interface OnDataListener {
        void onData(DataHolder holder);
    }

    /**
     * Shuts down the dispatcher's executor, which then refuses new tasks, and evicts the pooled
     * connections; later doJob calls meet a stopped executor.
     */
    public void shutdown() {
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
    }
};
