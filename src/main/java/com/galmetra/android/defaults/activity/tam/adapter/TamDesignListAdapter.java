/*
 * Backs the design page's expandable list, where each group is an `ActStage` from the
 * constructor's list and each child is one of that stage's `ActMatRel` entries. `getGroupView` and
 * `getChildView` inflate a new view on every call and read straight from `stageList`, so
 * `getGroup` and `getChild` are not used for data. `setComponents` fills a child row with its
 * published check state, action type name, title and remark. It also attaches a
 * `The3ActionListener`, which sends a tap on the row to the published or unpublished callback of
 * the `DesignItemClickListener` given at construction.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.ActStage;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * 微活动设计页面Adapter
 * 
 */
public class TamDesignListAdapter extends BaseExpandableListAdapter {

	/* 解析器 */
	private LayoutInflater mLayoutInflater;

	/*阶段列表*/
	private List<ActStage> stageList;
	
	/*上下文*/
	private Context mContext;
	
	/**微活动点击事件*/
	private DesignItemClickListener mDesignItemClickListener;
	
	/**
	 * 构造函数
	 * 
	 */
	public TamDesignListAdapter(List<ActStage> list, Context context, DesignItemClickListener designItemClickListener){
		// The list is kept by reference rather than copied, and every count and view method reads
		// it on each call.
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.stageList = list;
		this.mDesignItemClickListener = designItemClickListener;
	}

	/**
	 * 设置微活动"Acttion"控件
	 * 
	 * @param view 阶段list item
	 * @param actMatRel 活动实例知识关联对象
	 */
	private void setComponents(View view, final ActMatRel actMatRel){
		/*是否已发布*/
		final boolean isPublished;
		// An item counts as published exactly when it has a publish time; a null time means it is
		// not published yet.
		if (actMatRel.getPublishTime() != null) {
			isPublished = true;
		}else{
			isPublished = false;
		}

		/*微活动是否已经发布*/
		CheckBox checkBtn = (CheckBox) view.findViewById(R.id.tam_design_check_btn);
		// A published item shows a checked box that is disabled. An unpublished item shows an
		// unchecked box that stays enabled.
		checkBtn.setChecked(isPublished);
		/*微活动是否可再次发布*/
		checkBtn.setEnabled(!checkBtn.isChecked());
		
		LinearLayout actionlayout = (LinearLayout) view.findViewById(R.id.tam_design_layout);
		// The published flag is fixed here, when the row is bound, and later decides which
		// callback a tap reaches.
		actionlayout.setOnClickListener(new The3ActionListener(actMatRel, isPublished));
		
		TextView actionType = (TextView) view.findViewById(R.id.tam_design_micro_action_type);
		// The source type is looked up in the map of action names, and a full-width colon is
		// added, for example a type name followed by "：".
		actionType.setText(TamUtil.getMicroActionsName().get(actMatRel.getSourceType()) + "：");
		
		TextView actionName = (TextView) view.findViewById(R.id.tam_design_micro_action_name);
		actionName.setText(actMatRel.getMaterialTitle());
		
		TextView actionRemark = (TextView) view.findViewById(R.id.tam_design_remark);
		// A blank remark is replaced by the default "no remark" string resource.
		if (!StringUtils.isBlank(actMatRel.getRemark())) {
			actionRemark.setText(actMatRel.getRemark());
		} else {
			actionRemark.setText(ResourcesUtils.getString(R.string.tam_design_no_remark));
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null; child rows read their data from `stageList` in `getChildView` instead.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why `hasStableIds` returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// `convertView` is ignored, so a fresh row is inflated for every child.
		View view = mLayoutInflater.inflate(R.layout.tam_design_content_list_item, null);

		List <ActMatRel> actMatRelList = stageList.get(groupPosition).getActMatRelList();
		// If the stage has no list, the inflated row is returned unfilled; `getChildrenCount`
		// reports 0 children for such a stage.
		if (actMatRelList != null) {
			setComponents(view,actMatRelList.get(childPosition));
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A stage with a null list has zero children.
		List<ActMatRel> actMatRelList = stageList.get(groupPosition).getActMatRelList();
		if (actMatRelList != null) {
			return actMatRelList.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// A null stage list yields no groups, so nothing else is requested.
		if(stageList != null){
			return stageList.size();
		}else {
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// `convertView` is ignored here too, and the group row is rebuilt on each call.
		View view = mLayoutInflater.inflate(R.layout.tam_design_stage_list_item, null);
		
		/*阶段名*/
		String stageName = stageList.get(groupPosition).getStageName();
		TextView stageNameTv = (TextView) view.findViewById(R.id.tam_design_stage_name);
		// A blank stage name falls back to the default stage name resource.
		if (StringUtils.isBlank(stageName)) {
			stageNameTv.setText(ResourcesUtils.getString(R.string.tam_design_default_stage_name));
		} else {
			stageNameTv.setText(stageName);
		}
		
		ImageView arrowImg = (ImageView) view.findViewById(R.id.tam_design_stage_indicator);
		// The indicator image follows the expansion state the list passes in.
		if (isExpanded) {
			arrowImg.setImageResource(R.drawable.tam_design_action_stage_expanded);
		} else {
			arrowImg.setImageResource(R.drawable.tam_design_action_stage_normal);
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when the list changes, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 微活动点击监听器
	 * 
	 */
	private class The3ActionListener implements View.OnClickListener {
		
		/* 微活动实体类 */
		private ActMatRel actMatRel;
		/* 微活动是否已经发布 */
		private boolean isPublished;
		
		/**
		 * 构造函数
		 * 
		 * @param actMatRel 实例知识对象
		 * @param isPublished 微活动是否已经发布
		 */
		The3ActionListener(ActMatRel actMatRel, boolean isPublished){
			this.actMatRel = actMatRel;
			this.isPublished = isPublished;
		}
		
		@Override
		public void onClick(View view) {
			// Sends the tap to one of the two callbacks, chosen by the published state captured at
			// bind time.
			if (isPublished) {
				mDesignItemClickListener.onPublishedActClick(actMatRel);
			} else {
				mDesignItemClickListener.onUnPublishedActiClick(actMatRel);
			}
		}
	}
	
	/**
	 * Implemented by the page to handle taps on published and unpublished micro activities
	 * separately.
	 */
	public interface DesignItemClickListener
	{
		/**
		 * 非发布微活动点击事件
		 * @param actMatRel 实例知识对象
		 */
		void onUnPublishedActiClick(ActMatRel actMatRel);
		
		/**
		 * 发布微活动点击事件
		 * @param actMatRel 实例知识对象
		 */
		void onPublishedActClick(ActMatRel actMatRel);
	}
}
