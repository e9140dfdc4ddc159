/*
 * Shows downloaded courses as a list inside a fragment. Each row gets the course cover, its title
 * and a count of that course's completed downloaded units, read from the local download table.
 * Tapping a row opens the course download detail screen for that course. The list comes in through
 * setElsCourseInfos. Binding stores the course id as the row view's tag, and the click listener,
 * set once in onCreateViewHolder, reads that tag back, so a recycled row always opens the course
 * it currently shows.
 */
package com.galmetra.android.defaults.activity.dm.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.activity.dm.ui.CourseDownloadDetailActivity;

import java.util.List;

public class CourseDownloadFragmentAdapter extends RecyclerView.Adapter<CourseDownloadFragmentAdapter.ViewHolder> {

    LayoutInflater mLayoutInflater;
    Fragment mFragment;
    /**
     * Null until setElsCourseInfos is called; until then getItemCount reports zero rows.
     */
    private List<ElsCourseInfo> mElsCourseInfos;// 课程列表
    public CourseDownloadFragmentAdapter(Fragment fragment) {
        this.mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        this.mFragment = fragment;
    }

    @Override
    public int getItemCount() {
        return mElsCourseInfos != null ? mElsCourseInfos.size() : 0;
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller has to ask the RecyclerView to
     * refresh after setting new data.
     */
    public void setElsCourseInfos(List<ElsCourseInfo> elsCourseInfos) {
        this.mElsCourseInfos = elsCourseInfos;
    }

    @Override
    public void onBindViewHolder(CourseDownloadFragmentAdapter.ViewHolder holder, int position) {
        ElsCourseInfo elsCourseInfo = mElsCourseInfos.get(position);
        // The click listener casts this tag to String, so the id has to be a String and has to be
        // set again on every bind.
        holder.itemView.setTag(elsCourseInfo.getId());
        // Loading through the fragment ties the image request to the fragment's lifecycle, and the
        // placeholder fills the view while the cover loads.
        Glide.with(mFragment).load(elsCourseInfo.getCoverPath()).diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.els_cover_default_img).into(holder.coverImageView);
        holder.nameTextView.setText(elsCourseInfo.getCourseTitle());
        // Runs a count query on the local database for each bind, and the resulting number fills
        // the format string of the count text.
        long scoCount = DmCourseLocalDataSource.getCompletedDmScoSumByCourseId(elsCourseInfo.getId());
        holder.countTextView.setText(ResourcesUtils
                .getString(R.string.dm_download_course_sco_count, scoCount));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View courseDownloadFragmentRootView = mLayoutInflater.inflate(R.layout.course_download_fragment_item,
                parent,false);
        ViewHolder viewHolder = new ViewHolder(courseDownloadFragmentRootView);
        courseDownloadFragmentRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id stored in onBindViewHolder and hands it to the detail activity
                // under the extra key "courseId".
                String courseId = (String) v.getTag();
                Intent intent = new Intent();
                intent.setClass(mFragment.getActivity(), CourseDownloadDetailActivity.class);
                intent.putExtra("courseId", courseId);
                mFragment.getActivity().startActivity(intent);
            }
        });
        return viewHolder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImageView;
        private TextView nameTextView;
        private TextView countTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView) itemView.findViewById(R.id.course_download_fragment_course_cover);
            nameTextView = (TextView) itemView.findViewById(R.id.course_download_fragment_course_name);
            countTextView = (TextView) itemView.findViewById(R.id.course_download_fragment_course_sco_sum);
        }
    }
}
