/*
 * Caches rendered page images in memory as a bounded list of ImageCacheObject entries, and on disk
 * through DiskLruCache. The constructor opens the disk cache on a background task, and the disk
 * read methods block on mDiskCacheLock until that task clears mDiskCacheStarting. objectForPage
 * looks in memory first; on a disk hit it creates an entry, queues it and starts BitmapWorkerTask,
 * which decodes the image in the background and asks PageRender to redraw the page. addObject
 * writes keyed images to disk and trims the list when it grows past maxCacheObj.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.utils.RC4InputStream;
import com.drarorel.android.cajreader.utils.RC4OutputStream;
import com.drarorel.android.component.GeneralUtil;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheQueue {

    /**
     * Ordered oldest to newest and guarded by its own monitor, separate from mDiskCacheLock.
     */
    List<ImageCacheObject> objs = new ArrayList<ImageCacheObject>();
    /**
     * Static, so setMaxCacheObj on any instance changes the limit for every instance.
     */
    public static int maxCacheObj = 500;

    public static int CACHE_TIME = 1500;
    public static boolean enableDiskCache = true;
    /**
     * Byte limit handed to DiskLruCache, which evicts least recently used entries once the total
     * exceeds it.
     */
    public static int DISK_CACHE_SIZE = 1024 * 1024 * 100; // 100MB
    private static final String DISK_CACHE_SUBDIR = "thumbnails";
    private DiskLruCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true so readers wait; the init task clears it even when opening fails, leaving
     * mDiskLruCache null.
     */
    private boolean mDiskCacheStarting = true;
    private static final String TAG = "CacheQueue";

    public CacheQueue(Context context)
    {
        File cacheDir = getDiskCacheDir(context, DISK_CACHE_SUBDIR);
        new InitDiskCacheTask().execute(cacheDir);
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable,
     * otherwise the internal one; a null external directory also falls back to internal.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable() ?
                        context.getExternalCacheDir() : context.getCacheDir();
        if (cacheDir == null)
            cacheDir = context.getCacheDir();
        final String cachePath = cacheDir.getPath();

        return new File(cachePath + File.separator + uniqueName);
    }


    class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... params) {
            synchronized (mDiskCacheLock) {
                File cacheDir = params[0];
                try {
                    // App version 2 with one value per entry, so each key maps to a single stored
                    // image stream.
                    mDiskLruCache = DiskLruCache.open(cacheDir, 2, 1, DISK_CACHE_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mDiskCacheStarting = false;
                // Wakes every thread blocked waiting in the read methods.
                mDiskCacheLock.notifyAll();
            }
            return null;
        }
    }

    public boolean bitmapInDiskCache(String key)
    {
        synchronized (mDiskCacheLock) {
            // Wait for disk cache to initialize
            while (mDiskCacheStarting) {
                // An interrupt is swallowed and the loop waits again, so the method returns only
                // after initialization has finished.
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {}
            }

            // A null cache means opening failed, and the lookup reports a miss.
            if (mDiskLruCache != null) {
                try {
                    DiskLruCache.Snapshot c = mDiskLruCache.get(key);
                    if (c == null)
                        return false;
                    else {
                        // The snapshot holds open streams, so it is closed as soon as the entry is
                        // known to exist.
                        c.close();
                        return true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }


    public Bitmap getBitmapFromDiskCache(final String key) {

        synchronized (mDiskCacheLock) {
            // Wait for disk cache to initialize
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {}
            }
            if (mDiskLruCache != null) {
                try {
                    DiskLruCache.Snapshot c = mDiskLruCache.get(key);
                    if (c == null)	return null;
                    long availMem = GeneralUtil.getAvailMem();
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    // This first pass decodes only the dimensions and consumes the snapshot's
                    // stream, so a second snapshot is taken for the full decode.
                    try {
                        BitmapFactory.decodeStream(new RC4InputStream(c.getInputStream(0)), null, bounds);
                    } finally {
                        c.close();
                    }
                    if (bounds.outHeight <= 0)
                        return null;
                    // Four bytes per pixel are assumed, e.g. 1000x1400 needs 5,600,000 bytes; if
                    // GeneralUtil reports less available memory, PageRender's cache is cleared and
                    // this call returns null.
                    long needMem = bounds.outWidth * 4 * bounds.outHeight;
                    Log.d(TAG, "availmem=" + availMem + ", need=" + needMem);
                    if (availMem < needMem) {
                        PageRender.Instance().clearCache();
                        return null;
                    }
                    DiskLruCache.Snapshot c2 = mDiskLruCache.get(key);
                    try {
                        InputStream inputStream = c2.getInputStream(0);
                        RC4InputStream in1 = new RC4InputStream(inputStream);
                        bounds.inPurgeable = true;
                        bounds.inJustDecodeBounds = false;
                        return BitmapFactory.decodeStream(in1, null, bounds);
                    } finally {
                        c2.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        // Does not wait for initialization: while the cache is still opening, mDiskLruCache is
        // null and the write is skipped.
        if (!enableDiskCache)	return;
        // Also add to disk cache
        synchronized (mDiskCacheLock) {
            try {

                if (mDiskLruCache != null) {
                    DiskLruCache.Snapshot c = mDiskLruCache.get(key);
                    // An existing entry is left unchanged; only its snapshot is closed.
                    if (c != null)
                        c.close();
                    else
                    {
                        DiskLruCache.Editor edit = mDiskLruCache.edit(key);
                        // DiskLruCache returns a null editor while another edit of the same key is
                        // open, and then nothing is written.
                        if (edit != null) {
                            OutputStream os = edit.newOutputStream(0);
                            RC4OutputStream outStream = new RC4OutputStream(os);
                            boolean committed = false;
                            try {
                                // The PNG passes through RC4OutputStream into the entry; the
                                // stream is closed before commit, and any exception leaves
                                // committed false so the finally block aborts the edit.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                outStream.close();
                                edit.commit();
                                committed = true;
                            } finally {
                                if (!committed)
                                    edit.abort();
                            }
                        }
                        // flush pushes the cache's buffered journal operations to the filesystem.
                        mDiskLruCache.flush();
                    }
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    class BitmapWorkerTask extends AsyncTask<ImageCacheObject, Void, ImageCacheObject> {

        public BitmapWorkerTask() {

        }

        // Decode image in background.
        @Override
        protected ImageCacheObject doInBackground(ImageCacheObject... params) {

            ImageCacheObject obj = params[0];
            // An entry evicted from the queue before this task ran is returned without decoding.
            if (!inCacheQueue(obj))
                return obj;

            Bitmap bitmap = getBitmapFromDiskCache(obj.key);
            if (bitmap != null)
                Log.d(TAG, "getBitmapFromDiskCache success");
            // The bitmap is null when decoding failed or memory was short, and onPostExecute then
            // skips the redraw.
            obj.Image.setBitmap(bitmap);
            return obj;
        }

        // Once complete, refresh the page if a bitmap was loaded.
        @Override
        protected void onPostExecute(ImageCacheObject image) {
            // Runs on the UI thread, where the page redraw is requested.
            if (image.Image.getBitmap() != null)
                PageRender.UpdatePage(image.Page);
        }
    }

    public void addObject(ImageCacheObject obj)
    {
        synchronized(objs) {
            objs.add(obj);
            if (obj.Image.getKey()!=null)
                addBitmapToCache(obj.Image.getKey(), obj.Image.getBitmap());
            // Removes at most one entry per add: the oldest whose page is not in view, never the
            // just-added last entry; if every older page is in view or PageRender has no instance,
            // the list stays over the limit.
            if (objs.size() > maxCacheObj) {
                for (int i = 0; i < objs.size() - 1; i++) {
                    ImageCacheObject image = objs.get(i);
                    if (PageRender.Instance()!= null && !PageRender.Instance().pageInView(image.Page)) {
                        image.Image.recycle();
                        objs.remove(i);
                        // only remove one object from the cache
                        break;
                    }
                }
            }
        }
    }

    public boolean inCacheQueue(ImageCacheObject obj)
    {
        synchronized(objs) {
            return objs.contains(obj);
        }
    }


    public ImageCacheObject objectForPage(int page, float scale, boolean automode) {
        synchronized(objs) {
            // Searches newest first and matches only page and auto mode, so an entry rendered at
            // another scale can be returned.
            for (int i = objs.size() - 1; i >= 0; i--) {
                ImageCacheObject image = objs.get(i);
                if (image != null && image.Page == page) {
                    if (image.mAutoMode == automode)
                        return image;
                }
            }
        }
        if (enableDiskCache) {
            if (PageRender.Instance() == null || PageRender.Instance().getFileObject() == null)
                return null;
            // The disk key combines the document path, the page and the scale as a whole
            // percentage, e.g. scale 1.5 gives 150.
            String key = GeneralUtil.getHashKey(PageRender.Instance().getFileObject().getPathName(), page, (int) (100 * scale));

            if (bitmapInDiskCache(key)) {
                Log.d(TAG, "in disk cache " + page + ", " + scale);
                // The entry starts with an empty PixmapObject and is queued before the task
                // starts, so the task's inCacheQueue check passes and the caller gets the entry at
                // once while its bitmap arrives later.
                ImageCacheObject object = new ImageCacheObject();
                object.Scale = scale;
                object.Page = page;
                object.mPriority = 1;
                object.mAutoMode = false;
                object.Image = new PixmapObject();
                object.key = key;

                addObject(object);
                new BitmapWorkerTask().execute(object);

                return object;
            }
        }
        return null;
    }

    public void clear(int start, int end)
    {
        synchronized(objs) {
            int i = 0;
            // The index advances only when an entry is kept, because remove shifts the later
            // entries down.
            while ( i < objs.size()) {
                ImageCacheObject obj = objs.get(i);
                // Pages in the inclusive range start..end are kept; every other entry is recycled
                // and dropped.
                if (obj.Page >= start && obj.Page <= end) {
                    i++;
                } else {
                    obj.Image.recycle();
                    objs.remove(i);
                }
            }
        }
    }

    public void clearAll()
    {
        synchronized(objs) {
            while (objs.size() > 0) {
                objs.get(0).Image.recycle();
                objs.remove(0);
            }
        }
    }

    public void setMaxCacheObj(int pageNum) {
        // Allows two entries per page with a floor of 3, e.g. 1 page gives 3 and 10 pages give 20.
        maxCacheObj = pageNum * 2;
        if (maxCacheObj < 3) {
            maxCacheObj = 3;
        }
    }
}
