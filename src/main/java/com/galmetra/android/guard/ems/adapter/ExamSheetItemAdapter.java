/*
 * Fills the answer-sheet grid for one group of exam questions. Each cell shows the question's
 * paper-wide number and a flag when the stored result is marked undetermined. When reviewMode is
 * true, the cell background reflects the current, answered or unanswered state. When it is false,
 * a right or error image is shown for the stored result. Stored results are read from
 * ExamLocalStore on every bind, so cells always reflect the latest saved answers. selectItem moves
 * the highlight and tells ExamPaperActivity where to jump; ExamSheetItemClickListener calls it and
 * then triggers the redraw.
 */
package com.galmetra.android.guard.ems.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.guard.ems.ui.ExamPaperActivity;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;

import exam.local.ExamLocalStore;
import app.exam.util.ExamUtils;

import java.util.List;

public class ExamSheetItemAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Activity activity;
	private List<ExamItem> items;
	private String examId;
	private boolean reviewMode;
	private ExamLocalStore answerRepository;
	/**
	 * Holds the 1-based paper number of the highlighted question, compared against
	 * ExamItem.getIndex in bindView; public so the click listener can read it after selectItem.
	 */
	public int currentIndex = 0;

	public ExamSheetItemAdapter(List<ExamItem> items, Activity activity,
			String examId, boolean reviewMode, int index) {
		this.items = items;
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.answerRepository = new ExamLocalStore();
		this.examId = examId;
		this.reviewMode = reviewMode;
		// The incoming index is 0-based, so adding 1 aligns it with the 1-based numbers set by
		// ExamSheetTypeAdapter.groupItems; for example, selectedIndex 0 highlights question 1.
		this.currentIndex = index + 1;
	}

	/**
	 * 判断是否答过此题
	 */
	private boolean isAnswered(int position) {
		ExamResultDetail itemResult = ExamLocalStore
				.queryExamResultDetail(examId, items.get(position).getItemId());
		// An empty or whitespace-only answer counts as unanswered here, matching countUnanswered,
		// which uses isBlank.
		if (StringUtils.isBlank(itemResult.getItemUserAnswer())) {
			return false;
		}
		return true;
	}

	/**
	 * 列表的点击事件
	 */
	public void selectItem(int i) {
		// i is the cell position inside this group only, while getIndex gives the paper-wide
		// number; for example, the third multiple-choice cell after ten single-choice questions
		// gives 13, and the jump position becomes 12.
		currentIndex = items.get(i).getIndex();
		// 更改试题的位置
		ExamPaperActivity.setJumpPosition(currentIndex - 1);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		// Views are inflated and looked up only when no recycled row is offered; otherwise the
		// cached holder is taken from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exam_located_img_item,
					parent, false);
			viewHolder = new ItemViewHolder();
			viewHolder.numberText = (TextView) convertView
					.findViewById(R.id.exam_located_item_text);
			viewHolder.itemImage = (ImageView) convertView
					.findViewById(R.id.exam_located_item_img);
			viewHolder.statusImage = (ImageView) convertView
					.findViewById(R.id.exam_paper_determined_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		// Binding runs on both paths, so a recycled cell never keeps the state of the question it
		// showed before.
		bindView(position, viewHolder);
		return convertView;
	}

	private void bindView(int position, ItemViewHolder itemViewHolder) {
		// Unlike isAnswered, this lookup uses the item's own examId rather than the adapter's
		// field.
		ExamResultDetail itemResult = ExamLocalStore.queryExamResultDetail(
				items.get(position).getExamId(), items.get(position)
						.getItemId());
		// Prefixing an empty string turns the int into text; passing the int alone would make
		// setText treat it as a string resource id.
		itemViewHolder.numberText.setText("" + items.get(position).getIndex());
		// getUndetermined is a Boolean that may be null, and null counts as not undetermined;
		// visibility is set in both branches because recycled cells keep their old state.
		if (itemResult.getUndetermined() != null
				&& itemResult.getUndetermined()) {
			itemViewHolder.statusImage.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.statusImage.setVisibility(View.GONE);
		}
		// In this mode no result image is shown and the text stays black; the background is blue
		// for the current question, green when answered and white when unanswered.
		if (reviewMode) {
			itemViewHolder.itemImage.setVisibility(View.GONE);
			if (isAnswered(position)) {
				itemViewHolder.numberText.setTextColor(ResourcesUtils
						.getColor(com.hx.huanxin.R.color.black));
				if (items.get(position).getIndex() == currentIndex) {
					itemViewHolder
							.numberText
							.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
				} else {
					itemViewHolder
							.numberText
							.setBackgroundResource(R.drawable.exam_sheet_circie_green_bg);
				}
			} else {
				itemViewHolder.numberText.setTextColor(ResourcesUtils
						.getColor(com.hx.huanxin.R.color.black));
				if (items.get(position).getIndex() == currentIndex) {
					itemViewHolder
							.numberText
							.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
				} else {
					itemViewHolder
							.numberText
							.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
				}
			}
		} else {
			// The result image is made visible again on every bind because an earlier bind of this
			// recycled cell may have hidden it; the background here ignores whether the question
			// was answered.
			itemViewHolder.itemImage.setVisibility(View.VISIBLE);
			if (items.get(position).getIndex() == currentIndex) {
				itemViewHolder
						.numberText
						.setBackgroundResource(R.drawable.exam_sheet_circie_bule_bg);
			} else {
				itemViewHolder
						.numberText
						.setBackgroundResource(R.drawable.exam_sheet_circie_write_bg);
			}
			// These three types are judged by score: the right image appears only when itemScore
			// equals standardScore, and otherwise the image is hidden rather than shown as an
			// error.
			if (itemResult.getItemType().equals("FILL")
					|| itemResult.getItemType().equals("QUESTIONS")
					|| itemResult.getItemType().equals("ASCERTAIN")) {
				if (itemResult.getItemScore() != null
                        && itemResult.getItemScore().equals(itemResult.getStandardScore())) {
					itemViewHolder.itemImage
							.setImageResource(R.drawable.exam_paper_item_right);
				} else {
					itemViewHolder.itemImage.setVisibility(View.GONE);
				}

			} else {
				// For all other types, correctness is decided by ExamUtils.isResultCorrect, which
				// selects the right or error image.
				if (ExamUtils.isResultCorrect(itemResult)) {
					itemViewHolder.itemImage
							.setImageResource(R.drawable.exam_paper_item_right);
				} else {
					itemViewHolder.itemImage
							.setImageResource(R.drawable.exam_paper_item_error);
				}
			}
		}
	}

	/**
	 * Caches the three child views, so findViewById runs only once per inflated cell.
	 */
	private class ItemViewHolder {
		TextView numberText;
		ImageView itemImage;
		ImageView statusImage;
	}

}
