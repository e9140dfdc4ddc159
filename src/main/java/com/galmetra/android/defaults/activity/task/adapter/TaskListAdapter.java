/*
 * Fills a list view with a user's open study tasks and routes row clicks to a listener. loadData
 * fetches the to-do tasks with a blocking TaskService call and puts the openCommon list into the
 * page. For each row, getItemView reuses or inflates the row view, and setItemComponent binds one
 * StudyTask into it. Clicks go to OnTaskClickListener, choosing the micro or model callback by
 * task type. The listener must be set through setOnTaskClickListener before any row is tapped,
 * because the click handler calls it without checking for null.
 */
package com.galmetra.android.defaults.activity.task.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.home.domain.StudyTask;
import com.galmetra.android.defaults.activity.home.domain.ToDoTaskInfo;
import com.galmetra.android.defaults.activity.task.api.TaskService;
import com.galmetra.android.defaults.activity.task.util.TaskUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class TaskListAdapter extends BaseListViewAdapter<StudyTask> {

    /**
     * Used to build the inflater and passed to TaskUtil.setCover for loading row covers.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnTaskClickListener mOnTaskClickListener;

    public TaskListAdapter(TbcListView tbcListView, Context context) {
        super(tbcListView);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * The body is empty, so any Message passed here has no effect.
     */
    @Override
    protected void updateMainView(Message msg) {
    }

    /**
     * Caches the child views of one inflated row, so findViewById runs once per row view rather
     * than on every bind.
     */
    private class ViewHolder {
        ImageView cover;
        TextView  type;
        ImageView stage;
        TextView  name;
        TextView  desc;
        RelativeLayout itemLayout;
    }

    private ViewHolder initViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.cover = (ImageView) view.findViewById(R.id.home_task_item_cover);
        holder.type = (TextView) view.findViewById(R.id.home_task_item_type);
        holder.stage = (ImageView) view.findViewById(R.id.home_task_item_current_stage_icon);
        holder.name = (TextView) view.findViewById(R.id.home_task_item_name);
        holder.desc = (TextView) view.findViewById(R.id.home_task_item_time_or_introduce);
        holder.itemLayout = (RelativeLayout) view.findViewById(R.id.home_today_task_item_layout);
        return holder;
    }

    /**
     * Reads itemList at the given position, so position must be within its bounds.
     */
    private void setItemComponent(final int position, ViewHolder holder) {
        final StudyTask studyTask = this.itemList.get(position);
        TaskUtil.setCover(studyTask.getType(), studyTask.getCoverUrl(), holder.cover, this.mContext);
        TaskUtil.setTaskType(studyTask.getType(), holder.type);
        holder.name.setText(studyTask.getTitle());
        holder.desc.setText(studyTask.getDesc());
        // Both branches set visibility because row views are reused. Without the else, a row that
        // last showed a COMPLETE task would keep its icon when bound to an unfinished one.
        if ("COMPLETE".equals(studyTask.getState())) {
            holder.stage.setVisibility(View.VISIBLE);
        } else {
            holder.stage.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind. It captures the current studyTask, so a reused
        // row never opens the task it showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A MICRO task sends only its id. Any other type, including null, sends its type,
                // title and id to onModelTaskClick.
                if ("MICRO".equals(studyTask.getType())) {
                    mOnTaskClickListener.onMicroTaskClick(studyTask.getId());
                } else {
                    mOnTaskClickListener.onModelTaskClick(studyTask.getType(), studyTask.getTitle(), studyTask.getId());
                }
            }
        });
    }

    @Override
    protected View getItemView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no reusable view, the row is inflated and its ViewHolder stored as the tag. A
        // reused view returns the holder stored when it was first inflated.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.home_today_task_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
         setItemComponent(i, viewHolder);
        return convertView;
    }

    @Override
    public Page<StudyTask> loadData(Page<StudyTask> page) {
        TaskService taskService = ServiceManager.getCallService(TaskService.class);
        page.setRows(null);
        try {
            ToDoTaskInfo toDoTaskInfo = taskService.listMyToDoTasksCall(null).execute().body();
            page.setRows(toDoTaskInfo.getOpenCommon());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    /**
     * Implemented by the host screen to open a tapped task. The adapter only chooses between the
     * two methods and passes the row's fields.
     */
    public interface OnTaskClickListener {

        void onMicroTaskClick(String microId);

        void onModelTaskClick(String taskType, String taksName, String clientModelId);
    }

    /**
     * Replaces any earlier listener; rows bound afterwards and earlier rows both use the latest
     * one, since the click handler reads the field at click time.
     */
    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.mOnTaskClickListener = onTaskClickListener;
    }
}
