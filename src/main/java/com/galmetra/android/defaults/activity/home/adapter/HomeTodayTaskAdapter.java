package com.galmetra.android.defaults.activity.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.home.constants.TodayTaskType;
import com.galmetra.android.defaults.activity.home.domain.StudyTask;
import com.galmetra.android.defaults.activity.home.domain.StudyTaskState;
import com.galmetra.android.defaults.activity.task.util.TaskUtil;

import java.util.List;

/**
 * ClassName: HomeTodayTaskAdapter <br>
 * @Description 首页今日任务适配器类
 *
 */
public class HomeTodayTaskAdapter extends RecyclerView.Adapter<HomeTodayTaskAdapter.TaskViewHolder>{
	
	/**
	 * Caches the row's child views once per holder, so binding does not search the layout again
	 * when the row is reused.
	 */
	public class TaskViewHolder  extends RecyclerView.ViewHolder{
		ImageView cover;
		
		TextView type;
		
		ImageView stage;

		TextView name;
		
		TextView desc;
		
		RelativeLayout itemLayout;
		
		public TaskViewHolder(View v) {
			super(v);
			cover = (ImageView) v.findViewById(R.id.home_task_item_cover);
			type = (TextView) v.findViewById(R.id.home_task_item_type);
			stage = (ImageView) v.findViewById(R.id.home_task_item_current_stage_icon);
			name = (TextView) v.findViewById(R.id.home_task_item_name);
			desc = (TextView) v.findViewById(R.id.home_task_item_time_or_introduce);
			itemLayout= (RelativeLayout) v.findViewById(R.id.home_today_task_item_layout);
		}
		
	}
	
	private List<StudyTask> mTaskList;
	private OnTaskClickListener mOnTaskClickListener;
	private Fragment mFragment;


	public HomeTodayTaskAdapter(List<StudyTask> list, Fragment fragment) {
		mFragment = fragment;
		mTaskList = list;
	}

	@Override
	public int getItemCount() {
		// A null list shows zero rows, so onBindViewHolder is never called while mTaskList is
		// null.
		if (mTaskList == null) {
			return 0;
		} else {
			return mTaskList.size();
		}
	}
	
	public void setOnTaskClickListener(OnTaskClickListener mClickListener) {
		this.mOnTaskClickListener = mClickListener;
	}

	/**
	 * Keeps the given list reference and redraws every row, without per-item animations.
	 */
	public void updateData(List<StudyTask> data) {
		mTaskList = data;
		this.notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(TaskViewHolder holder, int position) {
		final StudyTask studyTask = mTaskList.get(position);
		TaskUtil.setCover(studyTask.getType(),studyTask.getCoverUrl(),holder.cover, mFragment);
		TaskUtil.setTaskType(studyTask.getType(),holder.type);

		holder.name.setText(studyTask.getTitle());
		holder.desc.setText(studyTask.getDesc());
		// GONE must be set explicitly because holders are recycled; otherwise a previous completed
		// row's icon would stay visible.
		if(StudyTaskState.COMPLETE_STATE.equals(studyTask.getState())) {			
			holder.stage.setVisibility(View.VISIBLE);
		}else{
			holder.stage.setVisibility(View.GONE);
		}
		
		// Set again on every bind so a recycled row reports the task it currently shows.
		// setOnTaskClickListener must be called before any row is clicked.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Only MICRO tasks go to onMicroTaskClick with just the id; every other type,
				// including a null type, goes to onModelTaskClick.
				if(TodayTaskType.MICRO.equals(studyTask.getType())){
					mOnTaskClickListener.onMicroTaskClick(studyTask.getId(), mFragment.getActivity());
				}else{
					mOnTaskClickListener.onModelTaskClick(studyTask.getType(), studyTask.getTitle(), studyTask.getId(), mFragment.getActivity());
				}
			}
		});
	}

	@Override
	public TaskViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_today_task_item, parent, false);
		return new TaskViewHolder(view);
	}	
	
	public interface OnTaskClickListener{
		void onMicroTaskClick(String taskId,Context context);
		void onModelTaskClick(String taskType,String taskName,String taskId ,Context context);
	}
}
