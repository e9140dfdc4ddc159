/*
 * Binds a teacher's courses into a horizontal RecyclerView, and each item shows a cover image
 * loaded through ImageLoader and the course title. ElsTeacheIntroductionAdapter creates one of
 * these per row and passes its Fragment along for image loading.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ElsTeacherCourseRecyclerViewAdapter extends RecyclerView.Adapter<ElsTeacherCourseRecyclerViewAdapter.ViewHolder>{
	private Fragment mFragment;
	/**
	 * A null list is replaced by an empty one, so the item count is zero and binding never reads
	 * null.
	 */
	public ElsTeacherCourseRecyclerViewAdapter(List<ElsCourseInfo> list,Fragment fragment){
		mFragment=fragment;
		listInfos=list;
		if(listInfos==null){
			listInfos=new ArrayList<ElsCourseInfo>();
		}
	}
	List<ElsCourseInfo> listInfos;
	@Override
	public int getItemCount() {
		return listInfos == null ? 0 : listInfos.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ImageLoader.setImageView(holder.cover, listInfos.get(position).getCoverImgUrl(),R.drawable.els_cover_default_img,mFragment);
		holder.name.setText(listInfos.get(position).getCourseTitle());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_intro_teacher_course_recyclerview_item, null);
		return new ViewHolder(v);
	}
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView cover;
		TextView name;
		/**
		 * Child views are looked up once when the holder is built, so binding only has to set
		 * their content.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			cover=(ImageView) itemView.findViewById(R.id.els_intro_recyclerview_item_imageView);
			name=(TextView) itemView.findViewById(R.id.els_intro_recyclerview_item_textview);
		}

	}
}
