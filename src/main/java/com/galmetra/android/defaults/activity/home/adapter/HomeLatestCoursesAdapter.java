/*
 * Lists the latest courses with a cover, title and category, and opens a course detail page when
 * an item is tapped. The list comes in through the constructor or updateData. onCreateViewHolder
 * inflates home_latest_course_item and the holder looks up its views. onBindViewHolder loads the
 * cover through ImageLoader with a default drawable and the host Fragment. A tap builds an
 * ElsMainActivity intent with a title and a link made from the course id, then starts it from the
 * Fragment's activity.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.List;

/**
 * <p>
 * 首页最新课程
 * <p>
 */
public class HomeLatestCoursesAdapter extends RecyclerView.Adapter<HomeLatestCoursesAdapter.LatestCoursesViewHolder> {
	
	/** The Latest course list. */
	private List<LatestCourseInfo> mLatestCourseList;
	/**
	 * Host fragment, used both as the image-loading owner and to reach the activity that starts
	 * the detail screen; getActivity() is read at click time, not at bind time.
	 */
	private Fragment mFragment;
	
	public class LatestCoursesViewHolder extends RecyclerView.ViewHolder {

		/** The Name. */
		TextView name;
		/** The catogary of course. */
		TextView catogary;
		/** The cover. */
		ImageView cover;
		/** The item layout. */
		LinearLayout itemLayout;

		public LatestCoursesViewHolder(View view) {

			super(view);
			cover = (ImageView) view.findViewById(R.id.sdv_courses_item_cover);
			name = (TextView) view.findViewById(R.id.tv_courses_item_name);
			catogary = (TextView) view.findViewById(R.id.tv_courses_item_category);
			itemLayout = (LinearLayout) view.findViewById(R.id.ll_courses_item);
		}
	}
	
	public HomeLatestCoursesAdapter(List<LatestCourseInfo> latestCourseList, Fragment fragment) {
		mFragment = fragment;
		mLatestCourseList = latestCourseList;
	}
	
	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return  mLatestCourseList == null ? 0 :mLatestCourseList.size();
	}
	
	/**
	 * Replaces the list reference and redraws every row; passing null empties the list.
	 */
	public void updateData(List<LatestCourseInfo> latestCourseList){
		mLatestCourseList = latestCourseList;
		notifyDataSetChanged();
	}
	
	@Override
	public void onBindViewHolder(LatestCoursesViewHolder holder, int position) {

		final LatestCourseInfo courseInfo = mLatestCourseList.get(position);
		// Gives ImageLoader the course cover URL together with a default cover drawable and the
		// fragment.
		ImageLoader.setImageView(holder.cover, courseInfo.getCoverImgUrl(),
				R.drawable.home_latest_course_default_cover, mFragment);
		holder.name.setText(courseInfo.getCourseTitle());
		holder.catogary.setText(courseInfo.getCategoryName());
		//set item click listener
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title extra and the link both use the fixed app code "up_my_course". The
				// link is the model detail link for this course id, formatted by LinkUtil with the
				// "android_banner" tag, and it goes into the "url" extra.
				Intent intent = new Intent(mFragment.getActivity(), ElsMainActivity.class);
				intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
				String modeName = "up_my_course";
				String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(modeName, courseInfo.getId()),"android_banner");
				intent.putExtra("url", url);
				mFragment.getActivity().startActivity(intent);
			}
		});
	}
	
	@Override
	public LatestCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_latest_course_item, null);
		return new LatestCoursesViewHolder(view);
	}

}
