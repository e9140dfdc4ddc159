/*
 * Drives the answer-sheet grid of an exam paper, with one numbered cell per ExamItem. Each cell is
 * styled by whether it is the current question, whether an answer is stored, and, when viewModel
 * is false, whether the stored answer scored. Cell state comes from ExamDao.getUserAnswer for each
 * item. currentPosition holds the selected question's 1-based index. setSelectPosition updates it
 * from a tapped cell and moves ExamPaperActivity's pager to the matching 0-based page, and the
 * grid's highlight follows on the next getView pass.
 */
package com.galmetra.android.defaults.ems.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.ui.ExamPaperActivity;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class ExamLocatedAdapter extends BaseAdapter {
	private List<ExamItem> list;
	private Activity mActivity;
	LayoutInflater mInflater;
	private ExamDao examDao;
	private String mExamId;
	private boolean viewModel;
	
	/**
	 * 当前选中的题目序号从1开始
	 */
	public  int currentPosition = 0;

	public ExamLocatedAdapter(List<ExamItem> list, Activity activity,
			String examId, boolean viewModel,int position) {
		this.list = list;
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		examDao = new ExamDao();
		mExamId = examId;
		this.viewModel = viewModel;
		// Callers pass a 0-based page position; adding 1 lines it up with the 1-based item indexes
		// compared in setComponent, so page 0 selects the cell showing 1.
		currentPosition = position+1;
	}

	/**
	 * Takes a grid position, stores that item's own index and moves the pager to index-1. For
	 * example, position 4 holding index 5 sets currentPosition to 5 and the pager to page 4.
	 */
	public  void setSelectPosition(int position){
		currentPosition = list.get(position).getIndex();
		ExamPaperActivity.setViewPagerPosition(currentPosition-1);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exam_located_img_item,
					parent, false);
			viewHolder = new ViewHolder();

			viewHolder.questionOrder = (TextView) convertView
					.findViewById(R.id.exam_located_item_text);
			viewHolder.answerMark = (ImageView) convertView
					.findViewById(R.id.exam_located_item_img);
			viewHolder.determinedImg = (ImageView) convertView
					.findViewById(R.id.exam_paper_determined_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setComponent(position, viewHolder);
		return convertView;
	}

	private void setComponent(int position, ViewHolder viewHolder) {
		// The lookup uses the item's own exam id and item id, not mExamId.
		final  ExamResultDetail examResultDetail = ExamDao.getUserAnswer(
				list.get(position).getExamId(), list.get(position).getItemId());
		//设置试题序列 ：从1开始
		viewHolder.questionOrder.setText(""+list.get(position).getIndex());

		// Only an explicit true shows the undetermined marker; null and false both hide it.
		if(examResultDetail.getUndetermined()!=null&&examResultDetail.getUndetermined()){
			viewHolder.determinedImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.determinedImg.setVisibility(View.GONE);
		}
		// When viewModel is true the right/wrong mark is hidden. Answered cells get
		// exam_sheet_circie_green_bg and unanswered ones exam_sheet_circie_write_bg, and the
		// selected cell always gets exam_sheet_circie_bule_bg.
		if (viewModel) {
			viewHolder.answerMark.setVisibility(View.GONE);
			if (isAlreadyMade(position)) {
				//已做
				viewHolder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
				if (list.get(position).getIndex() == currentPosition) {//判断是否选中
					//选中项目样式
					viewHolder.questionOrder
							.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
				} else {
					//未选中项目样式
					viewHolder.questionOrder
							.setBackgroundResource(R.drawable.exam_sheet_circie_green_bg);
				}
			} else {
				//未做
				//索引标号颜色
				viewHolder.questionOrder.setTextColor(ResourcesUtils.getColor(R.color.black));
				if (list.get(position).getIndex() == currentPosition) {
					//选中项目样式
					viewHolder.questionOrder
							.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
				} else {
					//未选中项目样式
					viewHolder.questionOrder
							.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
				}
			}
		} else {
			// Otherwise the mark is shown. The selected cell gets the bule background and every
			// other cell gets the write background, whether or not it was answered.
			viewHolder.answerMark.setVisibility(View.VISIBLE);
			if(list.get(position).getIndex() ==currentPosition){
				viewHolder.questionOrder
						.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
			}else{
				//未选中项目样式
				viewHolder.questionOrder
						.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
			}
			//主观题 根据主观题分数和标准分数显示
			if(examResultDetail.getItemType().equals("FILL") ||
				examResultDetail.getItemType().equals("QUESTIONS")||
					examResultDetail.getItemType().equals("ASCERTAIN")){
				// For FILL, QUESTIONS and ASCERTAIN items, the right mark shows only when a score
				// exists and equals the standard score. In any other case the mark is hidden
				// rather than shown as an error.
				if(examResultDetail.getItemScore() != null
						&&examResultDetail.getItemScore().equals(examResultDetail.getStandardScore())){
					//给分 并且得分==标准分
					viewHolder.answerMark.setImageResource(R.drawable.exam_paper_item_right);
				}else{
					viewHolder.answerMark.setVisibility(View.GONE);//不显示
				}
			} else{
				// All other item types are judged by ExamUtil.isPassed, which picks either the
				// right image or the error image.
				if (ExamUtil.isPassed(examResultDetail)) {
					viewHolder.answerMark.setImageResource(R.drawable.exam_paper_item_right);
				} else {
					viewHolder.answerMark.setImageResource(R.drawable.exam_paper_item_error);
				}
			}
		}
	}

	/**
	 * An item counts as answered when its stored answer is non-blank.
	 */
	private boolean isAlreadyMade(int position) {
		String itemUserAnswer;
		final ExamResultDetail examResultDetail = ExamDao.getUserAnswer(
				mExamId, list.get(position).getItemId());
		itemUserAnswer = examResultDetail.getItemUserAnswer();
		return !StringUtils.isBlank(itemUserAnswer);
	}

	private class ViewHolder {
		ImageView answerMark;
		ImageView determinedImg;
		TextView questionOrder;
	}

}
