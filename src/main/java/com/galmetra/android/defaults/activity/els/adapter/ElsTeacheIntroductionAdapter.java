/*
 * Feeds a ListView of teachers. Each row shows a round head image, a name and an introduction,
 * and, when the teacher has courses, a horizontal RecyclerView of those courses. The constructor
 * takes the Fragment's Activity for inflating and keeps the Fragment for image loading and layout
 * managers. getView reuses rows through a tagged ViewHolder, then binds every field fresh from the
 * TeacherListInfo at that position, building a new ElsTeacherCourseRecyclerViewAdapter for the
 * nested list.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.els.domain.TeacherListInfo;

import java.util.ArrayList;
import java.util.List;

public class ElsTeacheIntroductionAdapter extends BaseAdapter{

	private Fragment mFragment;
	private LayoutInflater mInflater;
	private Context mContext;
	List<TeacherListInfo> listInfos;
	/**
	 * The fragment must already be attached, since its Activity is read here for the inflater and
	 * the context. A null list becomes an empty one, so getCount and getItem never see null.
	 */
	public ElsTeacheIntroductionAdapter(Fragment fragment,List<TeacherListInfo> list){
		mFragment=fragment;
		listInfos=list;
		mInflater =LayoutInflater.from(fragment.getActivity());
		mContext=fragment.getActivity();
		if(listInfos==null){
			listInfos=new ArrayList<TeacherListInfo>();
		}
	}
	@Override
	public int getCount() {
		return listInfos != null ? listInfos.size() : 0;	}

	@Override
	public Object getItem(int position) {
		return listInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up only once; recycled rows carry
		// the holder in their tag.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.els_teacher_introduction_listview_item, null);
			viewHolder =new ViewHolder();
			viewHolder.imageViewHead=(ImageView) convertView.findViewById(R.id.els_intro_item_teacher_head_img);
			viewHolder.tvTeacherName=(TextView) convertView.findViewById(R.id.els_intro_item_teacher_name);
			viewHolder.tvTeacherIntroduction=(TextView) convertView.findViewById(R.id.els_intro_item_teacher_abstract);
			viewHolder.tvTeacherSeriesCourse=(TextView) convertView.findViewById(R.id.els_intro_item_teacher_course_series);
			viewHolder.recyclerView=(RecyclerView) convertView.findViewById(R.id.els_intro_item_teacher_course);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ImageLoader.setRoundImageView(viewHolder.imageViewHead,  listInfos.get(position).getFaceUrl(),R.drawable.user_head_img_default_cover, mFragment);
		viewHolder.tvTeacherName.setText(listInfos.get(position).getTeacherName());
		viewHolder.tvTeacherIntroduction.setText(listInfos.get(position).getTeacherIntroduce());
		// A null course list hides both the series label and the RecyclerView. An empty but
		// non-null list still shows them, with no items.
		if(listInfos.get(position).getCourseInfoRels()!=null){
			// Each bind creates a new horizontal layout manager and adapter, replacing whatever a
			// recycled row held for its previous teacher.
			LinearLayoutManager manager = new LinearLayoutManager(mFragment.getActivity());     
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);  
			viewHolder.recyclerView.setLayoutManager(manager);
			ElsTeacherCourseRecyclerViewAdapter adapter = new ElsTeacherCourseRecyclerViewAdapter(listInfos.get(position).getCourseInfoRels(),mFragment);
			viewHolder.recyclerView.setAdapter(adapter);
			viewHolder.tvTeacherSeriesCourse.setVisibility(View.VISIBLE);
			viewHolder.recyclerView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvTeacherSeriesCourse.setVisibility(View.GONE);
			viewHolder.recyclerView.setVisibility(View.GONE);
		}

		return convertView;
	}
	private static class ViewHolder{
		ImageView imageViewHead;
		TextView tvTeacherName;
		TextView tvTeacherIntroduction;
		TextView tvTeacherSeriesCourse;
		RecyclerView recyclerView;
	}

}
