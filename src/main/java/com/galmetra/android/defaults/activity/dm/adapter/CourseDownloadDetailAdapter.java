/*
 * RecyclerView adapter that lists course items with per-row download controls backed by
 * FileDownloader. Binding derives each row from the downloader's status for the item's URL and
 * local path. When the downloader reports an invalid status but the file exists, it uses the
 * status stored by DmCourseLocalDataSource. The action button starts, pauses or deletes a download
 * based on that status, tagging each started task with its row holder. update, the DownloadManager
 * status callback, reads the tag back to refresh the row and persist status and byte counts.
 * Tapping a row whose stored status is completed opens the video player.
 */
package com.galmetra.android.defaults.activity.dm.adapter;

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
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.DmSco;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.dm.util.DmCourseUtil;
import com.galmetra.android.defaults.activity.dm.util.DownloadManager;
import com.galmetra.android.defaults.activity.km.util.KmUtil;
import com.galmetra.android.defaults.activity.els.ui.ElsVideoPlayerActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;
import java.util.List;

public class CourseDownloadDetailAdapter extends RecyclerView.Adapter<CourseDownloadDetailAdapter.TaskViewHolder>
        implements DownloadManager.DownloadStatusUpdater {

    LayoutInflater mLayoutInflater;
    Context mContext;
    /**
     * Row data; null means zero items. setElsScoInfoList does not notify the adapter, so the
     * caller must trigger the refresh.
     */
    List<ElsScoInfo> mElsScoInfoList;

    public CourseDownloadDetailAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * The task tag is the holder set when the download was started from this adapter. RecyclerView
     * reuses holders, and binding gives a reused holder the id of its new item. An id mismatch
     * therefore means the holder now shows another item, and null is returned so the event is
     * dropped.
     */
    private TaskViewHolder checkCurrentHolder(final BaseDownloadTask task) {
        final TaskViewHolder tag = (TaskViewHolder) task.getTag();
        if (tag.getDonwloadId() != task.getId()) {
            return null;
        }

        return tag;
    }

    @Override
    public int getItemCount() {
        return mElsScoInfoList != null ? mElsScoInfoList.size() : 0;
    }

    public void setElsScoInfoList(List<ElsScoInfo> elsScoInfoList) {
        mElsScoInfoList = elsScoInfoList;
    }

    @Override
    public void update(BaseDownloadTask task) {
        // Stale events for recycled rows stop here without touching views or the local store.
        final TaskViewHolder holder = checkCurrentHolder(task);
        if (holder == null) {
            return;
        }

        // Each status updates the row widgets and mirrors the status into the local store keyed by
        // download id. That stored copy is what binding and clicks fall back on when the
        // downloader later reports an invalid status.
        final byte status = task.getStatus();
        switch (status) {
            case FileDownloadStatus.pending:
                //是一个请求下载
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setMax(100);
                holder.mProgressBar.setProgress(0);
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_wait);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_wait));
                // Progress is reset to 0 of 100 and the wait icon shown while the task is queued.
                DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.pending, holder.getDonwloadId());
                break;
            case FileDownloadStatus.started:
                holder.sizeTextView.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.started, holder.getDonwloadId());
                break;
            case FileDownloadStatus.connected:
                // The total size is first known on connect and is stored so a later bind can show
                // the size of a completed or failed item.
                final int total = task.getSmallFileTotalBytes();
                holder.sizeTextView.setText(KmUtil.bytes2mb(total));
                DmCourseLocalDataSource.updateDmScoTotalBytes(total, holder.getDonwloadId());
                DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.connected, holder.getDonwloadId());
                break;
            case FileDownloadStatus.progress:
                final int sofar = task.getSmallFileSoFarBytes();
                final int total1 = task.getSmallFileTotalBytes();
                holder.mProgressBar.setMax(100);
                // The float cast avoids integer division, which would give 0 until the end.
                // Example: 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25.
                holder.mProgressBar.setProgress((int) (((float) sofar) / total1 * 100));
                holder.sizeTextView.setText(KmUtil.bytes2mb(total1));
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_pause);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_downloading));
                DmCourseLocalDataSource.updateDmScoSoFarBytes(sofar, holder.getDonwloadId());
                DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.progress, holder.getDonwloadId());
                break;
            case FileDownloadStatus.error:
                // On error the action icon switches to delete, matching the click branch that
                // removes files for error status.
                holder.mProgressBar.setVisibility(View.GONE);
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_error));
                DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.error, holder.getDonwloadId());
                break;
            case FileDownloadStatus.paused:
                holder.mProgressBar.setVisibility(View.VISIBLE);
                final int totalAmmount = task.getSmallFileTotalBytes();
                final int soFarAmmount = task.getSmallFileSoFarBytes();
                holder.mProgressBar.setMax(100);
                // Paused rows keep the bar visible at the reached percentage, with the start icon
                // so the next click resumes.
                holder.mProgressBar.setProgress((int) (((float) soFarAmmount) / totalAmmount * 100));
                holder.sizeTextView.setText(KmUtil.bytes2mb(totalAmmount));
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_pause));
                DmCourseLocalDataSource.updateDmScoSoFarBytes(soFarAmmount, holder.getDonwloadId());
                DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.paused, holder.getDonwloadId());
                break;
            case FileDownloadStatus.completed:
                holder.mProgressBar.setVisibility(View.GONE);
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_completed));
                DmCourseLocalDataSource.updateDmScoStatus(FileDownloadStatus.completed, holder.getDonwloadId());
                break;
            // Another task with the same id is already running, so no view or stored state
            // changes.
            case FileDownloadStatus.warn:
                //相同的任务在执行
                break;
        }
        // Runs after every status that passes the holder check, including warn, so every visible
        // row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, int position) {
        final ElsScoInfo elsScoInfo = mElsScoInfoList.get(position);

        // The item view's tag carries the item for the row click listener. The button's tag
        // carries the holder, and mPos lets the action listener find the item again.
        holder.itemView.setTag(elsScoInfo);
        holder.setPos(position);
        holder.nameTextView.setText(elsScoInfo.getScoName());

        holder.actionBtn.setTag(holder);
        holder.actionBtn.setEnabled(true);
        holder.actionBtn.setOnClickListener(taskActionOnClickListener);

        final String scoId = elsScoInfo.getScoId();
        final String path = DmCourseUtil.getScoLocalPathByCourseIdAndScoId(elsScoInfo.getCourseId(), scoId);
        final DmSco sco = DmCourseLocalDataSource.getDmSco(scoId);

        String url = elsScoInfo.getVideoUrl();
        // The task is only created, not started, to obtain the downloader's id for this URL and
        // path. The same item therefore gets the same id as the task later started for it.
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(path);
        // Id 0 marks a row with no download; checkCurrentHolder compares against the stored id.
        final int donwloadId = task != null ? task.getId() : 0;
        holder.setDonwloadId(donwloadId);

        if (donwloadId == 0) {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.sizeTextView.setVisibility(View.GONE);
            holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_undownload));
            holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
        } else {
            holder.sizeTextView.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            byte status = FileDownloader.getImpl().getStatus(donwloadId, path);

            if (status == FileDownloadStatus.INVALID_STATUS) {//无效状态且文件存在时,取数据库中保存的状态
                // If the file is missing or no record exists, the status stays invalid and the row
                // falls into the not-downloaded branch below.
                if (new File(path).exists() && sco != null) {//文件存在
                    status = sco.getStatus();
                }
            }

            // A completed row shows the stored total size, or blank text when no record or total
            // exists.
            if (status == FileDownloadStatus.completed) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_completed));
                if (sco != null) {
                    final Long total = sco.getTotal();
                    if (total != null) {
                        holder.sizeTextView.setText(KmUtil.bytes2mb(sco.getTotal()));
                    } else {
                        holder.sizeTextView.setText("");
                    }
                } else {
                    holder.sizeTextView.setText("");
                }

            } else if (status == FileDownloadStatus.progress || status == FileDownloadStatus.started
                    || status == FileDownloadStatus.connected) {
                // Live byte counts come from the downloader, not the store, so an active row shows
                // current progress. Example: 3 of 12 MB gives 25.
                final long sofarBytes = FileDownloader.getImpl().getSoFar(donwloadId);
                final long totalBytes = FileDownloader.getImpl().getTotal(donwloadId);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setMax(100);
                holder.mProgressBar.setProgress((int) (sofarBytes / (float) totalBytes * 100));
                holder.sizeTextView.setText(KmUtil.bytes2mb(totalBytes));
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_pause);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_downloading));
            } else if (status == FileDownloadStatus.paused) {
                final long sofarBytes = FileDownloader.getImpl().getSoFar(donwloadId);
                final long totalBytes = FileDownloader.getImpl().getTotal(donwloadId);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setMax(100);
                holder.mProgressBar.setProgress((int) (sofarBytes / (float) totalBytes * 100));
                holder.sizeTextView.setText(KmUtil.bytes2mb(totalBytes));
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_pause));
            } else if (status == FileDownloadStatus.pending) {
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setMax(100);
                holder.mProgressBar.setProgress(0);
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_wait);
                // INVISIBLE keeps the size field's space in the layout, while GONE on the bar
                // collapses it.
                holder.sizeTextView.setVisibility(View.INVISIBLE);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_wait));
            } else if (status == FileDownloadStatus.INVALID_STATUS) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.sizeTextView.setVisibility(View.INVISIBLE);
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_undownload));
            } else if (status == FileDownloadStatus.error) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.actionBtn.setImageResource(R.drawable.dm_download_status_delete);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_error));
                if (sco != null) {
                    final Long total = sco.getTotal();
                    if (total != null) {
                        holder.sizeTextView.setText(KmUtil.bytes2mb(sco.getTotal()));
                    } else {
                        holder.sizeTextView.setText("");
                    }
                } else {
                    holder.sizeTextView.setText("");
                }

            }
        }
    }

    /**
     * Click logic for the action button, shared by all rows and using the holder in the button's
     * tag.
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            final TaskViewHolder holder = (TaskViewHolder) v.getTag();

            // mPos is the position from the last bind, so it indexes the list as it was when this
            // row was bound.
            final ElsScoInfo elsScoInfo = mElsScoInfoList.get(holder.mPos);

            String scoId = elsScoInfo.getScoId();
            final String scoLocalPath = DmCourseUtil.getScoLocalPathByCourseIdAndScoId(elsScoInfo.getCourseId(), scoId);

            BaseDownloadTask task = FileDownloader.getImpl().create(elsScoInfo.getVideoUrl())
                    .setPath(scoLocalPath);
            int _downloadId = task != null ? task.getId() : 0;

            // The id and status are recomputed here rather than read from the holder, so the
            // decision reflects the downloader's current view.
            byte status = FileDownloader.getImpl().getStatus(_downloadId, scoLocalPath);

            if (status == FileDownloadStatus.INVALID_STATUS || status == FileDownloadStatus.error) {//无效或失败状态时,若有本地文件则取数据库中保存的状态
                File file = new File(scoLocalPath);
                File failFile = new File(scoLocalPath + ".temp");
                // A ".temp" file also counts as a local copy. With neither file, or with no stored
                // record, the id is cleared to 0, which forces the start branch.
                if (file.exists() || failFile.exists()) {//文件存在或者temp存在
                    DmSco dmSco = DmCourseLocalDataSource.getDmSco(scoId);
                    if (dmSco != null) {
                        status = dmSco.getStatus();
                    } else {
                        _downloadId = 0;
                    }
                } else {
                    _downloadId = 0;
                }
            }

            // Downloading pauses. An id of 0, or an invalid or paused status, starts the download
            // again. Completed or error deletes it. Pending, started and connected do nothing.
            // Example: status error with a temp file and a stored status of paused takes the start
            // branch.
            if (_downloadId != 0 && status == FileDownloadStatus.progress) {

                //下载中
                FileDownloader.getImpl().pause(_downloadId);
            } else if (_downloadId == 0 || status == FileDownloadStatus.INVALID_STATUS
                    || status == FileDownloadStatus.paused) {
                //未下载或暂停
                // to start
                holder.mProgressBar.setVisibility(View.VISIBLE);

                //重新下载
                final String url = elsScoInfo.getVideoUrl();
                // The holder gets the new id and becomes the task tag before events are matched.
                // That lets update find this row through checkCurrentHolder.
                final BaseDownloadTask baseDownloadTask =
                        DownloadManager.getImpl().startDownload(url, scoLocalPath);
                holder.setDonwloadId(baseDownloadTask.getId());
                baseDownloadTask.setTag(holder);

                // A fresh record with id, path and URL replaces tracking for this item; its status
                // is filled in later by update. The download id is also saved in
                // TbcSharedpreferences under the item id.
                DmSco sco = new DmSco();
                sco.setScoId(elsScoInfo.getScoId());
                sco.setCourseId(elsScoInfo.getCourseId());
                sco.setDonwloadId(baseDownloadTask.getId());
                sco.setPath(scoLocalPath);
                sco.setUrl(elsScoInfo.getVideoUrl());
                DmCourseLocalDataSource.saveDmSco(sco);
                TbcSharedpreferences.save(elsScoInfo.getScoId(), baseDownloadTask.getId());

            } else if (status == FileDownloadStatus.completed || status == FileDownloadStatus.error) {
                //完成或失败
                // to delete
                holder.mProgressBar.setMax(100);
                // The row is reset directly rather than through a rebind: bar cleared and hidden,
                // start icon shown, size text blanked.
                holder.mProgressBar.setProgress(0);
                holder.mProgressBar.setVisibility(View.GONE);

                holder.actionBtn.setImageResource(R.drawable.dm_download_status_start);
                holder.statusTextView.setText(ResourcesUtils.getString(R.string.dm_status_undownload));
                holder.sizeTextView.setText("");

                //清除缓存及删除数据库
                File file = new File(scoLocalPath);
                File failFile = new File(scoLocalPath + ".temp");
                // The final file, the temp file, the preference entry and the stored record are
                // removed. A later bind then finds an invalid status with no file and shows the
                // item as not downloaded.
                file.delete();
                failFile.delete();
                TbcSharedpreferences.remove(elsScoInfo.getScoId());
                DmCourseLocalDataSource.deleteDmSco(elsScoInfo.getScoId());

            }
        }
    };

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to the parent yet; RecyclerView attaches it itself.
        final View view = mLayoutInflater.inflate(R.layout.course_download_detail_item, parent, false);

        final TaskViewHolder holder = new TaskViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the item tag set in onBindViewHolder, so the listener always sees the
                // item currently bound to this view.
                ElsScoInfo elsScoInfo = (ElsScoInfo) v.getTag();
                DmSco dmSco = DmCourseLocalDataSource.getDmSco(elsScoInfo.getScoId());
                if (dmSco != null) {
                    // The null check guards the unboxing comparison. Only a stored completed
                    // status opens the player, passing sco_id and course_id extras.
                    if (dmSco.getStatus() != null && dmSco.getStatus() == FileDownloadStatus.completed) {
                        Intent intent = new Intent();
                        intent.putExtra("sco_id", elsScoInfo.getScoId());
                        intent.putExtra("course_id", elsScoInfo.getCourseId());
                        intent.setClass(mContext, ElsVideoPlayerActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        return holder;
    }

    public void deleteAll() {

    }

    /**
     * Caches the row's widgets along with the download id and position the row currently shows.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView sizeTextView;
        private TextView statusTextView;
        private ProgressBar mProgressBar;
        private ImageView actionBtn;
        /**
         * Download id of the item currently bound, 0 when none; compared against task ids in
         * checkCurrentHolder.
         */
        private int donwloadId;
        /**
         * Adapter position at the last bind, used by the action click listener to look up the
         * item.
         */
        private int mPos;

        public TaskViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.course_download_detail_item_sco_name);
            sizeTextView = (TextView) itemView.findViewById(R.id.course_download_detail_item_sco_size);
            statusTextView = (TextView) itemView.findViewById(R.id.course_download_detail_item_download_status);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.course_download_detail_item_download_progress);
            actionBtn = (ImageView) itemView.findViewById(R.id.course_download_detail_item_action_btn);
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

        public void setPos(int pos) {
            this.mPos = pos;
        }
    }

}
