/*
 * Process-wide singleton that starts sco downloads through FileDownloader and follows them with
 * one shared listener. Each listener callback writes the new status and, where available, byte
 * counts into the local DmSco record by task id, and then passes the task to every registered
 * DownloadStatusUpdater. Screens register with addUpdater and stay registered, strongly
 * referenced, until they call removeUpdater.
 */
package com.galmetra.android.defaults.activity.dm.util;

import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程 sco 的下载（与 km 的 KmDownloadManager 同样）：一个共用的监听器把状态、进度写进 DmSco，
 * 再通知所有 updater
 */
public class DownloadManager {

    /**
     * Holder idiom: the instance is created on the first getImpl call, and class initialization
     * makes that creation thread-safe.
     */
    private static final class HolderClass {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Plain ArrayList; update loops over a clone, so an updater may add or remove itself during a
     * callback without a ConcurrentModificationException on that loop.
     */
    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    private FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // pending writes only the status; no byte counts are stored until connected.
            DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.pending, task.getId());
            DownloadManager.this.update(task);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
                                 int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.connected, task.getId());
            // connected is the first callback that writes the total size, so earlier states have
            // no total stored.
            DmCourseLocalDataSource.updateDmScoTotalBytes(totalBytes, task.getId());
            DownloadManager.this.update(task);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.progress, task.getId());
            // soFarBytes is rewritten on every progress tick, together with the status.
            DmCourseLocalDataSource.updateDmScoSoFarBytes(soFarBytes, task.getId());
            DownloadManager.this.update(task);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.completed, task.getId());
            // On completion, soFar is set to the task's total, so the stored progress equals the
            // full size.
            DmCourseLocalDataSource.updateDmScoSoFarBytes(task.getSmallFileTotalBytes(), task.getId());
            DownloadManager.this.update(task);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.paused, task.getId());
            DmCourseLocalDataSource.updateDmScoSoFarBytes(soFarBytes, task.getId());
            DownloadManager.this.update(task);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.error, task.getId());
            // error writes only the status, so the byte counts keep the values from the last
            // progress or pause.
            DownloadManager.this.update(task);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // warn changes nothing in the database, but updaters are still notified.
            DownloadManager.this.update(task);
        }
    };

    private void update(BaseDownloadTask task) {
        // Iterating a snapshot lets updaters change the registration list from inside update.
        List<DownloadStatusUpdater> updaters = (List<DownloadStatusUpdater>) updaterList.clone();
        for (DownloadStatusUpdater updater : updaters) {
            updater.update(task);
        }
    }

    public void addUpdater(DownloadStatusUpdater updater) {
        // A second registration of the same updater, by equals, is ignored, so each updater is
        // called once per event.
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    public boolean removeUpdater(DownloadStatusUpdater updater) {
        // Returns false if the updater was not registered.
        return updaterList.remove(updater);
    }

    /**
     * 立即开始下载 url 到 path，返回任务
     */
    public BaseDownloadTask startDownload(String url, String path) {
        // Every task shares the one listener, which is what sends its events into the database and
        // on to the updaters.
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path).setListener(listener);
        // start is called before returning, so the caller receives a task that has already been
        // started.
        task.start();
        return task;
    }

    /**
     * update is called after the listener's database writes for the same event.
     */
    public interface DownloadStatusUpdater {

        void update(BaseDownloadTask task);
    }
}
