/*
 * Shows one knowledge item, set through setKmInfoList, as a single row whose action button starts,
 * resumes, pauses or deletes that item's file download. Tapping the row itself opens the finished
 * file. The row's state merges FileDownloader's live status with the status row kept in
 * KmLocalDataSource, and whether the file exists on disk decides which source wins. update() is
 * the KmStatusUpdater callback: it finds the row through the task's tag and mirrors each status
 * into the views and the database. The bind and click paths both dereference kmKnowledgeDetail, so
 * setKmInfoList must run before the list is bound.
 */
package com.galmetra.android.defaults.activity.km.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.activity.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.dm.util.DmCourseUtil;
import com.galmetra.android.defaults.activity.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.activity.km.model.KmDownloadModel;
import com.galmetra.android.defaults.activity.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.activity.km.ui.KmReadActivity;
import com.galmetra.android.defaults.activity.km.util.KmDownloadManager;
import com.galmetra.android.defaults.activity.km.util.KmUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;

/**  
 * 知识地图下载界面适配器
 */

public class KmDownloadDetailAdapter
    extends RecyclerView.Adapter<KmDownloadDetailAdapter.TaskViewHolder> implements
    KmDownloadManager.KmStatusUpdater {

  /**
   * Built once from the constructor's context and used only to inflate the row layout.
   */
  LayoutInflater mLayoutInflater;

  /**
   * Used for toasts, the missing-app dialog and starting activities from row clicks.
   */
  Context mContext;

  /**
   * The only item this adapter shows; it is null until setKmInfoList is called.
   */
  KmKnowledgeDetail kmKnowledgeDetail;

  /**
   * 单项数据点击事件监听器,用于实现下载状态切换
   */
  private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
    // Picks between two outcomes: act on an existing task (pause it, or delete its files and
    // records), or start or resume a download and record it.
    @Override
    public void onClick(View v) {

      // 异常判定
      if (v.getTag() == null) {
        // The tag is the holder stored in onBindViewHolder; without it there is no row to update.
        return;
      }

      TaskViewHolder taskViewHolder = (TaskViewHolder) v.getTag();
      // Always the adapter's single item, whatever row was tapped.
      KmKnowledgeDetail knowledgeDetail = kmKnowledgeDetail;
      String knowledgeId = knowledgeDetail.getKnowledgeId();

      // Same path as onBindViewHolder computes, so both paths arrive at the same download id.
      String filePath = KmUtil.getKmLocalPath(knowledgeDetail.getKnowledgeName(),
          knowledgeDetail.getFileType());

      String url = knowledgeDetail.getFileUrl();
      int downloadId = 0;
      byte status = 0;

      // The task is only built here to read its id, which FileDownloader derives from url and
      // path, so it matches the id of any earlier task for this file; nothing is started.
      BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(url).setPath(filePath);
      if (baseDownloadTask != null) {
        downloadId = baseDownloadTask.getId();
      }

      status = FileDownloader.getImpl().getStatus(downloadId, filePath);

      // No live task (0) or an error (-1): fall back to the files on disk and the saved row.
      if (status == 0 || status == -1) {
        File file = new File(filePath);
        File tempFile = new File(filePath + ".temp");
        // 本地文件或临时文件存在
        if (file.exists() || tempFile.exists()) {
          KnowledgeInfo knowledgeInfo = KmLocalDataSource.getKm(knowledgeId);// 使用数据库中的status
          if (knowledgeInfo != null) {
            status = knowledgeInfo.getStatus();
            // A row left mid-download by a killed process is resumed like a paused task.
            if (status != -3 && status != -1) {
              // For example, a saved 3 (downloading) or 1 (waiting) becomes -2, which routes to
              // the start branch below so the download resumes from the temp file.
              status = -2;
            }

          } else {
            // Files exist but no row records them, so clearing the id makes the click start a new
            // download.
            downloadId = 0;
          }
        } else {
          // 不存在
          downloadId = 0;
        }
      }


      // 已有下载任务: 下载中则暂停,已完成或出错则删除
      if (downloadId != 0 && status != 0 && status != -2) {

        if (status == 3) {

          // The UI change is not made here; it arrives through update() when the task reports -2.
          FileDownloader.getImpl().pause(downloadId);

        } else if (status == -3 || status == -1) {

          // Progress is reset to 0 of 100 before hiding, so a later download starts from an empty
          // bar.
          taskViewHolder.mProgressBar.setMax(100);
          taskViewHolder.mProgressBar.setProgress(0);
          taskViewHolder.mProgressBar.setVisibility(View.GONE);

          taskViewHolder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
          taskViewHolder.statusTextView
              .setText(ResourcesUtils.getString(R.string.dm_status_undownload));
          taskViewHolder.sizeTextView.setText("");

          // 删除本地文件及临时文件
          File file = new File(filePath);
          // Both the finished file and the partial ".temp" file are removed; delete results are
          // not checked.
          file.delete();

          File tempFile = new File(filePath + ".temp");
          tempFile.delete();

          // Drops the download id saved under this knowledge id at the start of a download.
          TbcSharedpreferences.remove(knowledgeDetail.getKnowledgeId());

          // With the row gone, the next bind or click treats the item as never downloaded.
          KmLocalDataSource.deleteKmInfo(knowledgeDetail.getKnowledgeId());
        }
        return;

      }

      // downloadId == 0 || status == 0 || status == -2
      else {
        // 刷新操作按钮
        taskViewHolder.mProgressBar.setVisibility(View.VISIBLE);

        // 启动或继续下载任务
        String fileUrl = knowledgeDetail.getFileUrl();
        // Any .temp file left at this path is what a resumed download continues from.
        BaseDownloadTask task = KmDownloadManager.getImpl().startKmDownload(fileUrl, filePath);
        // 将下载任务与页面的viewHolder进行绑定,方便进行刷新
        taskViewHolder.setDonwloadId(task.getId());
        // The tag is how update() finds this row again.
        task.setTag(taskViewHolder);

        // 向数据库添加新建
        KnowledgeInfo kmInfo = new KnowledgeInfo();
        kmInfo.setKnowledgeName(knowledgeDetail.getKnowledgeName());
        kmInfo.setKnowledgeId(knowledgeDetail.getKnowledgeId());
        kmInfo.setDownloadId(task.getId());
        kmInfo.setFileLocalPath(filePath);
        kmInfo.setFileUrl(knowledgeDetail.getFileUrl());
        kmInfo.setFileType(knowledgeDetail.getFileType());
        kmInfo.setCoverPath(knowledgeDetail.getCoverPath());
        kmInfo.setKnowledgeType(knowledgeDetail.getKnowledgeType());

        // A row is saved on every start or resume, with the new task id that update() later uses
        // as its key.
        KmLocalDataSource.savaKm(kmInfo);

        TbcSharedpreferences.save(knowledgeDetail.getKnowledgeId(), task.getId());

        // 将当前下载的课程计数加一
        KmDownloadModel.addNumber(knowledgeDetail.getKnowledgeId());

      }
    }
  };

  // 检测目前是否为当前viewHolder被绑定的任务
  private TaskViewHolder checkCurrentHolder(BaseDownloadTask task) {
    // A holder rebound to another download keeps the tag but not the id; for example, holder id 42
    // and task id 17 gives null, so stale progress is dropped.
    TaskViewHolder holder = (TaskViewHolder) task.getTag();
    if (holder.getDonwloadId() != task.getId()) {
      return null;
    }

    return holder;
  }

  /**
   * 此方法用于刷新知识地图下载信息
   * 
   * @param kmInfoList 知识详情
   */
  public void setKmInfoList(KmKnowledgeDetail kmInfoList) {
    // Stores the item without notifying the adapter; callers trigger the refresh.
    this.kmKnowledgeDetail = kmInfoList;
  }

  /**
   * Caches the row's views and records which download id the row currently shows.
   */
  static class TaskViewHolder extends RecyclerView.ViewHolder {
    private TextView nameTextView;

    private TextView sizeTextView;

    private ImageView actionBtn;

    private ProgressBar mProgressBar;

    private TextView statusTextView;

    /**
     * 0 means no task; set on bind and when a download starts, and compared in checkCurrentHolder.
     */
    private int donwloadId;

    private int mPos;

    public TaskViewHolder(View itemView) {
      super(itemView);
      nameTextView = (TextView) itemView.findViewById(R.id.km_download_detail_item_sco_name);
      sizeTextView = (TextView) itemView.findViewById(R.id.km_download_detail_item_sco_size);
      statusTextView =
          (TextView) itemView.findViewById(R.id.km_download_detail_item_download_status);
      mProgressBar =
          (ProgressBar) itemView.findViewById(R.id.km_download_detail_item_download_progress);
      actionBtn = (ImageView) itemView.findViewById(R.id.km_download_detail_item_action_btn);
    }

    public int getDonwloadId() {
      return donwloadId;
    }

    public int getPos() {
      return mPos;
    }

    public void setDonwloadId(int donwloadId) {
      this.donwloadId = donwloadId;
    }

    public void setPos(int mPos) {
      this.mPos = mPos;
    }
  }

  /**
   * Called for each status change of a tagged task; every handled status updates the views and
   * writes the same status to the database row keyed by download id, so the row holds the last
   * status seen. Unlisted statuses change nothing.
   */
  @Override
  public void update(BaseDownloadTask task) {
    TaskViewHolder holder = checkCurrentHolder(task);
    if (holder == null) {
      return;
    }

    byte status = task.getStatus();

    // Completed: the delete icon shows because the next click on a -3 task deletes it.
    if (status == -3) {
      holder.mProgressBar.setVisibility(View.GONE);

      holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
      holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_completed));

      KmLocalDataSource.updateKmStatus((byte) -3, holder.getDonwloadId());

    } else if (status == -2) {
      holder.mProgressBar.setVisibility(View.VISIBLE);

      // Percent example: 5,242,880 of 20,971,520 bytes gives 0.25, so progress 25.
      int smallFileSoFarBytes = task.getSmallFileSoFarBytes();
      int smallFileTotalBytes = task.getSmallFileTotalBytes();
      holder.mProgressBar.setMax(100);
      holder.mProgressBar.setProgress((int) ((smallFileSoFarBytes / (float) smallFileTotalBytes)
          * 100));
      holder.sizeTextView.setText(KmUtil.bytes2mb(smallFileTotalBytes));

      holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
      holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_pause));

      // Bytes so far are saved with the paused status, which the click path reads back after a
      // restart.
      KmLocalDataSource.updateKmFileDownloadSize(smallFileSoFarBytes, holder.getDonwloadId());
      KmLocalDataSource.updateKmStatus((byte) -2, holder.getDonwloadId());

    } else if (status == 1) {
      // Waiting in the queue: empty bar and the wait icon.
      holder.mProgressBar.setVisibility(View.VISIBLE);
      holder.mProgressBar.setMax(100);
      holder.mProgressBar.setProgress(0);

      holder.actionBtn.setImageResource(R.drawable.dm_download_status_wait);
      holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_wait));

      KmLocalDataSource.updateKmStatus((byte) 1, holder.getDonwloadId());

    } else if (status == 3) {
      // Downloading: the pause icon shows because a click on a status-3 task pauses it.
      int smallFileSoFarBytes = task.getSmallFileSoFarBytes();
      int smallFileTotalBytes = task.getSmallFileTotalBytes();
      holder.mProgressBar.setMax(100);
      holder.mProgressBar.setProgress((int) ((smallFileSoFarBytes / (float) smallFileTotalBytes)
          * 100));
      holder.sizeTextView.setText(KmUtil.bytes2mb(smallFileTotalBytes));

      holder.actionBtn.setImageResource(R.drawable.dm_download_status_pause);
      holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_downloading));

      KmLocalDataSource.updateKmFileDownloadSize(smallFileSoFarBytes, holder.getDonwloadId());
      KmLocalDataSource.updateKmStatus((byte) 3, holder.getDonwloadId());

    } else if (status == 6) {
      // Only makes the size and bar visible and records the status.
      holder.sizeTextView.setVisibility(View.VISIBLE);
      holder.mProgressBar.setVisibility(View.VISIBLE);
      KmLocalDataSource.updateKmStatus((byte) 6, holder.getDonwloadId());

    } else if (status == 2) {
      // Total size is saved as the file size that onBindViewHolder later shows for completed or
      // failed rows.
      int smallFileTotalBytes = task.getSmallFileTotalBytes();

      holder.sizeTextView.setText(KmUtil.bytes2mb(smallFileTotalBytes));

      KmLocalDataSource.updateKmFileSize(smallFileTotalBytes, holder.getDonwloadId());
      KmLocalDataSource.updateKmStatus((byte) 2, holder.getDonwloadId());

    } else if (status == -1) {


      // Error: the delete icon shows because a click on a -1 task deletes its files.
      holder.mProgressBar.setVisibility(View.GONE);
      holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
      holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_error));

      KmLocalDataSource.updateKmStatus((byte) -1, holder.getDonwloadId());
    }
  }

  public KmDownloadDetailAdapter(Context context) {
    mLayoutInflater = LayoutInflater.from(context);
    mContext = context;
  }


  /**
   * Rebuilds the row from FileDownloader's status, falling back to the saved row when the library
   * reports nothing but the file exists.
   */
  @Override
  public void onBindViewHolder(TaskViewHolder holder, int position) {

    KmKnowledgeDetail kmKnowledgeDetail = this.kmKnowledgeDetail;
    // The row click listener in onCreateViewHolder reads this item back from the tag.
    holder.itemView.setTag(kmKnowledgeDetail);
    holder.setPos(position);

    holder.nameTextView.setText(kmKnowledgeDetail.getKnowledgeName());
    // The action button's tag is the holder the click listener needs.
    holder.actionBtn.setTag(holder);
    holder.actionBtn.setEnabled(true);
    holder.actionBtn.setOnClickListener(taskActionOnClickListener);

    final String knowledgeId = kmKnowledgeDetail.getKnowledgeId();
    final String filePath =
        KmUtil.getKmLocalPath(this.kmKnowledgeDetail.getKnowledgeName(),
            kmKnowledgeDetail.getFileType());

    int downloadId = 0;
    KnowledgeInfo knowledgeInfo = KmLocalDataSource.getKm(knowledgeId);

    String url = kmKnowledgeDetail.getFileUrl();

    // Same id derivation as the click path, so both agree on which task this row means.
    BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(url).setPath(filePath);
    if (baseDownloadTask != null) {
      downloadId = baseDownloadTask.getId();
    }
    // A download still running from an earlier screen reports to this holder from now on.
    holder.setDonwloadId(downloadId);
    // Only a task still held in FileDownloader's running list is found; otherwise nothing is
    // retagged.
    BaseDownloadTask.IRunningTask runningTask = FileDownloadList.getImpl().get(downloadId);
    if (runningTask != null) {
      runningTask.getOrigin().setTag(holder);
    }

    // 未获取到下载任务id

    if (downloadId == 0) {
      // Reached only when create() returned null, leaving the id at 0.
      holder.mProgressBar.setVisibility(View.GONE);
      holder.sizeTextView.setVisibility(View.GONE);
      holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_undownload));

      holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);

    }

    // 已获取到下载任务id
    else {
      holder.sizeTextView.setVisibility(View.VISIBLE);
      holder.mProgressBar.setVisibility(View.GONE);


      byte status = FileDownloader.getImpl().getStatus(downloadId, filePath);

      // 状态为0且本地文件存在时,使用数据库中的状态

      if (status == 0) {

        File file = new File(filePath);

        // Only a complete file counts; a lone .temp file with status 0 keeps the row as not
        // downloaded.
        if (file.exists() && knowledgeInfo != null && knowledgeInfo.getStatus() != null) {
          status = knowledgeInfo.getStatus();
        }
      }

      // 已下载完成
      if (status == -3) {

        holder.mProgressBar.setVisibility(View.GONE);

        holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
        holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_completed));
        // Shows the size update() stored at status 2; without a saved size the text is cleared.
        if ((knowledgeInfo != null ? knowledgeInfo.getFileSize() : null) != null) {
          holder.sizeTextView
              .setText(KmUtil.bytes2mb(knowledgeInfo.getFileSize()));
        } else {
          holder.sizeTextView.setText("");
        }
      }
      // 正在下载中
      else if (status == 3) {

        // Live byte counts from FileDownloader, not the database, while the task runs.
        long soFarBytes = FileDownloader.getImpl().getSoFar(downloadId);
        long totalBytes = FileDownloader.getImpl().getTotal(downloadId);
        holder.mProgressBar.setVisibility(View.VISIBLE);
        holder.mProgressBar.setMax(100);
        holder.mProgressBar.setProgress((int) ((soFarBytes / (float) totalBytes) * 100));
        holder.sizeTextView.setText(KmUtil.bytes2mb(totalBytes));

        holder.actionBtn.setImageResource(R.drawable.dm_download_status_pause);
        holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_downloading));
      }

      // 暂停下载状态
      else if (status == -2) {
        long soFarBytes = FileDownloader.getImpl().getSoFar(downloadId);
        long totalBytes = FileDownloader.getImpl().getTotal(downloadId);
        holder.mProgressBar.setVisibility(View.VISIBLE);
        holder.mProgressBar.setMax(100);
        holder.mProgressBar.setProgress((int) ((soFarBytes / (float) totalBytes) * 100));
        holder.sizeTextView.setText(KmUtil.bytes2mb(totalBytes));

        holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
        holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_pause));
      }

      // 等待下载状态
      else if (status == 1) {
        holder.mProgressBar.setVisibility(View.VISIBLE);
        holder.mProgressBar.setMax(100);
        holder.mProgressBar.setProgress(0);

        holder.actionBtn.setImageResource(R.drawable.dm_download_status_wait);
        // INVISIBLE keeps the size text's space so the row layout does not shift.
        holder.sizeTextView.setVisibility(View.INVISIBLE);
        holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_wait));

      }

      // 尚未进入下载队列
      else if (status == 0) {

        holder.mProgressBar.setVisibility(View.GONE);
        holder.sizeTextView.setVisibility(View.INVISIBLE);
        holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
        holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_undownload));

      }

      // 错误状态
      else if (status == -1) {

        holder.mProgressBar.setVisibility(View.GONE);
        holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
        holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_error));

        if ((knowledgeInfo != null ? knowledgeInfo.getFileSize() : null) != null) {
          holder.sizeTextView
              .setText(KmUtil.bytes2mb(knowledgeInfo.getFileSize()));
        } else {
          holder.sizeTextView.setText("");
        }

      }
    }
  }



  /**
   * 此方法用于创建条目视图,并设置点击整个下载条目所触发的事件
   * 
   */
  @Override
  public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent without attaching; RecyclerView attaches the view.
    View view = mLayoutInflater.inflate(R.layout.km_download_detail_item, parent, false);
    TaskViewHolder userViewHolder = new TaskViewHolder(view);
    // A row tap opens the file only when the saved status is -3 (completed); every other case
    // shows a toast.
    view.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        KmKnowledgeDetail kmKnowledgeDetail = (KmKnowledgeDetail) v.getTag();
        KnowledgeInfo knowledgeInfo = KmLocalDataSource.getKm(kmKnowledgeDetail.getKnowledgeId());
        
        if (knowledgeInfo == null || knowledgeInfo.getStatus() == null || knowledgeInfo.getStatus()!=-3) {
          ActivityUtils.showShortToast(mContext, R.string.dont_download_km);
          return;
        }

        String path = knowledgeInfo.getFileLocalPath();

        // Video and audio open in KmReadActivity by knowledge id; every other type is handed to an
        // outside app through an intent built from the local path.
        if(knowledgeInfo.getKnowledgeType().equals("VIDEO") ||knowledgeInfo.getKnowledgeType().equals("AUDIO") ){
          Intent intent = new Intent();
          intent.setClass(mContext, KmReadActivity.class);
          intent.putExtra("id", knowledgeInfo.getKnowledgeId());
          mContext.startActivity(intent);
        }

        // 打开word或者PPT
        else {
          try {
            // No matching app shows a one-button dialog that only dismisses; any other failure
            // shows a toast.
            mContext.startActivity(KmUtil.getWordFileIntent(path));

          } catch (ActivityNotFoundException anf) {
            new TbcDialog.Builder().context(mContext).setContent(R.string.dont_find_wps)
                .setBtnList(new String[] {"确定"})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                  @Override
                  public void itemSelected(String text, int position, Dialog dialog) {
                    dialog.dismiss();
                  }
                })
                .setShadow(true).build().show();

          } catch (Exception e) {
            ActivityUtils.showShortToast(mContext, R.string.cant_open_file);
          }

        }
      }
    });
    return userViewHolder;
  }

  @Override
  public int getItemCount() {

    // Always one row, for the single item set through setKmInfoList.
    return 1;
  }

}
