/*
 * Renders a ranked list of users in a ListView in one of two modes, chosen by a flag passed to the
 * constructor: exam results, showing time spent and score, or a weekly count. getView inflates a
 * row or reuses a recycled one through the ViewHolder kept in its tag. It then sets the rank
 * badge: an image for the top three rows and a number from the fourth row on. setData fills in the
 * avatar, name, department and the columns for the current mode. In exam-results mode, any user
 * with a mark makes setData read examInfo, so setExamInfo has to run before such rows are bound.
 */
package com.galmetra.android.defaults.race.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.domain.User;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RaceOutStandingAdapter extends BaseAdapter {

	private Context mContext;
	private List<User> userList;
	/**
	 * True selects exam-results mode, which shows time spent and score. False hides the time
	 * column and puts the week count in the grade column. The constructor always overwrites this
	 * default.
	 */
	private boolean isOutStanding = true;
	private ExamInfo examInfo;

	/**
	 * Indexed directly by position, which getView only does for positions 0 to 2. The array length
	 * therefore has to cover those three positions.
	 */
	private static final Integer[] RANK_IMGS = {
			R.drawable.race_rank_first,
			R.drawable.race_rank_second,
			R.drawable.race_rank_three,
	};

	/**
	 * Redraws every row, because the score shown for each user depends on the exam's total mark.
	 */
	public void setExamInfo(ExamInfo examInfo) {
		this.examInfo = examInfo;
		this.notifyDataSetChanged();
	}

	/**
	 * The list is kept by reference and getCount reads its size on every call. Changes the caller
	 * makes show up after notifyDataSetChanged.
	 */
	public RaceOutStandingAdapter(Context context, List<User> userLists, boolean isShowForOutstanding) {
		mContext = context;
		userList = userLists;
		isOutStanding = isShowForOutstanding;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.race_outstanding_adapter_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.rankNumber = (TextView) convertView.findViewById(R.id.race_outstanding_serial_number);
			viewHolder.rankImg = (ImageView) convertView.findViewById(R.id.race_outstanding_rank_img);
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.race_outstanding_item_head_img);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.race_outstanding_item_user_name_text);
			viewHolder.departmentText = (TextView) convertView
					.findViewById(R.id.race_outstanding_item_user_department_text);
			viewHolder.spendTime = (TextView) convertView.findViewById(R.id.race_outstanding_item_spend_time_text);
			viewHolder.examGrade = (TextView) convertView.findViewById(R.id.race_outstanding_item_exam_grade_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Positions 0 to 2 show a rank image. Later rows show a 1-based number, so position 3
		// shows "4". Both visibilities are set on every bind because a recycled row may arrive in
		// either state.
		if (position > 2) {
			viewHolder.rankNumber.setText((position + 1) + "");
			viewHolder.rankNumber.setTextColor(ResourcesUtils.getColor(R.color.race_title_text_color));
			viewHolder.rankNumber.setVisibility(View.VISIBLE);
			viewHolder.rankImg.setVisibility(View.GONE);
		} else {
			viewHolder.rankImg.setVisibility(View.VISIBLE);
			viewHolder.rankNumber.setVisibility(View.GONE);
			viewHolder.rankImg.setImageResource(RANK_IMGS[position]);
		}
		setData(viewHolder, position);
		return convertView;
	}

	private class ViewHolder {
		TextView rankNumber;
		ImageView rankImg;
		ImageView headImg;
		TextView userName;
		TextView departmentText;
		TextView spendTime;
		TextView examGrade;
	}

	private void setData(final ViewHolder viewHolder, int position) {
		User user = userList.get(position);
		// Glide loads the face URL as a center-cropped bitmap and shows the default head image if
		// the load fails. The overridden setResource wraps each loaded bitmap in a circular
		// drawable before showing it.
		Glide.with(mContext).load(user.getUserDetail().getFaceUrl()).asBitmap().centerCrop()
				.error(R.drawable.race_default_head_img).into(new BitmapImageViewTarget(viewHolder.headImg) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
								.create(mContext.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						viewHolder.headImg.setImageDrawable(circularBitmapDrawable);
					}
				});
		viewHolder.userName.setText(user.getUserName());
		// A null or empty organization name falls back to the placeholder text.
		viewHolder.departmentText.setText(StringUtils.isNotEmpty(user.getOrganizeName()) ? user.getOrganizeName() : "暂无");
		if (isOutStanding) {
			viewHolder.spendTime.setVisibility(View.VISIBLE);
			// A positive exam time is formatted by secToTime into the spend-time string. Zero or a
			// negative value shows the placeholder.
			if (user.getExamTime() > 0) {
				viewHolder.spendTime.setText(ResourcesUtils.getString(R.string.race_exam_spend_time,
						ExerciseUtil.secToTime(user.getExamTime())));
			} else {
				viewHolder.spendTime.setText("暂无");
			}
			if (user.getMark() != null) {
				double scoreForShow;
				// When the exam's total mark is exactly 100, the user's mark is divided by their
				// total score and multiplied by 100. Any other total shows the raw mark.
				if (examInfo.getTotalMark().intValue() == 100) {
					scoreForShow = user.getMark() / user.getTotalScore() * 100.0;
				} else {
					scoreForShow = user.getMark();
				}

				viewHolder.examGrade.setText(ExerciseUtil.getDoubleText(scoreForShow));
			} else {
				viewHolder.examGrade.setText("暂无");
			}
		} else {
			// Weekly mode hides the time column. A null week count shows the placeholder.
			viewHolder.spendTime.setVisibility(View.GONE);
			viewHolder.examGrade.setText(user.getWeekCount() != null ? user.getWeekCount() + "" : "暂无");
		}
	}

}
