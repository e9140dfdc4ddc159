/*
 * Stand-in for the xUtils3 sample's DownloadManager (shipped here under
 * com.lidroid.xutils.download; no registry serves it): downloads a url to a file on a background
 * thread, with the app's cookies, reporting progress to a DownloadHolder on the main thread; a
 * download can be removed (cancelled) by url.
 */
package com.lidroid.xutils.download;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.DbException;
import com.lidroid.xutils.ex.HttpException;
import com.lidroid.xutils.http.cookie.DbCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Thread> downloads = new ConcurrentHashMap<String, Thread>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores label, autoResume and autoRename and always writes the whole file anew to
     * savePath. The sample instead passes autoResume and autoRename to xUtils3's request, so a
     * broken download can resume and the file can take the server's name, and it records each
     * download in its database.
     */
    public synchronized void startDownload(final String url, String label, final String savePath,
                                           boolean autoResume, boolean autoRename, final DownloadHolder holder)
            throws DbException {
        if (downloads.containsKey(url)) {
            return;
        }
        holder.onWaiting();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(savePath);
                File part = new File(savePath + ".tmp");
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            holder.onStarted();
                        }
                    });
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    StringBuilder cookies = new StringBuilder();
                    for (HttpCookie cookie : DbCookieStore.INSTANCE.get(URI.create(url))) {
                        cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
                    }
                    if (cookies.length() > 0) {
                        conn.setRequestProperty("Cookie", cookies.toString());
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code, conn.getResponseMessage(), null);
                    }
                    final long total = conn.getContentLength();
                    long current = 0;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new Callback.CancelledException("下载已取消");
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            final long done = current;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.onLoading(total > 0 ? total : done, done);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("cannot write " + savePath);
                    }
                    final File result = file;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            holder.onSuccess(result);
                        }
                    });
                } catch (final Callback.CancelledException e) {
                    part.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            holder.onCancelled(e);
                        }
                    });
                } catch (final Throwable e) {
                    part.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            holder.onError(e, false);
                        }
                    });
                } finally {
                    downloads.remove(url);
                }
            }
        });
        downloads.put(url, thread);
        thread.start();
    }

    /**
     * Here removal only drops the in-memory entry and interrupts the thread, which checks the flag
     * after each buffer it reads; there is no stored record to delete as there is in the sample.
     */
    public void removeDownload(String url) throws DbException {
        Thread thread = downloads.remove(url);
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
