/*
 * Runs file downloads through the FileDownloader library and passes their events on to registered
 * listeners. One listener is shared by every task this single instance starts. The progress,
 * connected, completed, paused and error callbacks first write a status code for the task id to
 * KmLocalDataSource; then every callback hands the task to each registered KmStatusUpdater. So
 * every updater sees every task's events and must tell the tasks apart itself.
 */
package com.galmetra.android.defaults.activity.km.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.galmetra.android.defaults.activity.km.repository.KmLocalDataSource;

import java.util.ArrayList;
import java.util.List;

public class KmDownloadManager {

  private static final class HolderClass {

    /**
     * Created the first time getImpl runs, since the JVM initializes the holder class only then,
     * and never replaced afterwards.
     */
    private static final KmDownloadManager INSTANCE = new KmDownloadManager();
  }

  public static KmDownloadManager getImpl() {
    return HolderClass.INSTANCE;
  }

  private ArrayList<KmStatusUpdater> updaterList = new ArrayList<>();
  private FileDownloadListener listener = new FileDownloadListener() {
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      KmDownloadManager.this.update(task);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      KmLocalDataSource.updateKmStatus((byte) 3, task.getId());
      KmDownloadManager.this.update(task);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
      KmLocalDataSource.updateKmStatus((byte) -3, task.getId());
      KmDownloadManager.this.update(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      KmLocalDataSource.updateKmStatus((byte) -2, task.getId());
      KmDownloadManager.this.update(task);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
      KmLocalDataSource.updateKmStatus((byte) -1, task.getId());
      KmDownloadManager.this.update(task);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
      KmDownloadManager.this.update(task);
    }

    @Override
    protected void started(BaseDownloadTask task) {
      super.started(task);
      KmDownloadManager.this.update(task);
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
        int totalBytes) {
      super.connected(task, etag, isContinue, soFarBytes, totalBytes);
      KmLocalDataSource.updateKmStatus((byte) 2, task.getId());
      KmDownloadManager.this.update(task);
    }
  };

  private void update(BaseDownloadTask task) {
    // Iterates over a copy, so an updater that adds or removes updaters during its callback does
    // not disturb this loop.
    List<KmStatusUpdater> updaterListList = (List<KmStatusUpdater>) updaterList.clone();
    for (KmStatusUpdater updater : updaterListList) {
      updater.update(task);
    }
  }

  public void addUpdater(KmStatusUpdater updater) {
    // Registering the same updater twice, compared by equals, has no effect, so each event reaches
    // it once.
    if (!updaterList.contains(updater)) {
      updaterList.add(updater);
    }
  }

  public boolean removeUpdater(KmStatusUpdater updater) {
    return updaterList.remove(updater);
  }

  /**
   * Returns the started task so the caller can keep its id, which is the key the status callbacks
   * write under.
   */
  public BaseDownloadTask startKmDownload(String url, String path) {
    BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path).setListener(listener);
    task.start();
    return task;
  }

  public interface KmStatusUpdater {

    void update(BaseDownloadTask task);
  }
}
