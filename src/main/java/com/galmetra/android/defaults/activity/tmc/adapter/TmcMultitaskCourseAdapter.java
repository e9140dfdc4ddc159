/*
 * Lists the course items of one micro course through a plain BaseAdapter. Position 0 uses a cover
 * layout, and every later position uses a list-item layout. A last item titled 课程评估 shows a
 * bundled drawable instead of a remote cover. Each getView call inflates a new view rather than
 * reusing convertView.
 */
package com.galmetra.android.defaults.activity.tmc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.domain.TmcCourseSco;
import com.galmetra.android.defaults.activity.tmc.domain.TmcMaterialInfo;

import java.util.List;

/**
 * 多任务微课课件列表显示
 * @package com.galmetra.android.defaults.activity.tmc.adapter
 *
 */
public class TmcMultitaskCourseAdapter extends BaseAdapter {

    /**
     * Taken from getCourseItems at construction; getCount calls size() on it, so it must not be
     * null.
     */
    private List<TmcCourseSco> tmcCourseScos;   //课件列表
    private Activity mActivity;


    /**
     * 初始化数据
     * @param tmcCourse
     * @param activity
     */
    public TmcMultitaskCourseAdapter(TimeMicroCourse tmcCourse, Activity activity) {
    	this.tmcCourseScos = tmcCourse.getCourseItems();
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return tmcCourseScos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the TmcCourseSco itself, and an out-of-range position throws from List.get.
        return tmcCourseScos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
    	TmcCourseSco tmcCourseSco = tmcCourseScos.get(position);
        // materialInfo may be null, in which case the title and cover keep their layout defaults.
        TmcMaterialInfo materialInfo = tmcCourseSco.getMaterialInfo();
        
        if (position == 0) {//布局第一个为封面
        	view = LayoutInflater.from(mActivity).
        			inflate(R.layout.tmc_multitask_course_top_cover, null);
        	ImageView courseCover = (ImageView) view.findViewById(R.id.tmc_multitask_course_cover);//课件封面
        	ImageView isComplete = (ImageView) view.findViewById(R.id.tmc_multitask_is_complete);//是否完成
        	TextView coursename = (TextView)view.findViewById(R.id.tmc_course_itme_name);//课件名称
        	if (materialInfo != null) {
        		Glide.with(mActivity).load(materialInfo.getCoverImageUrl()).
        		placeholder(R.drawable.graph_cover_default_img).
        		into(courseCover);
        		
                coursename.setText(materialInfo.getMaterialTitle());
			}
        	
            // getCompletedStatus must not be null, since equals is called on it; only the exact
            // value COMPLETED shows the badge.
            if (tmcCourseSco.getCompletedStatus().equals("COMPLETED")) {
            	isComplete.setVisibility(View.VISIBLE);
            } else {
            	isComplete.setVisibility(View.GONE);
            }
            
		} else {
			view = LayoutInflater.from(mActivity).
					inflate(R.layout.tmc_multitask_course_listview_item, null);
			TextView coursename = (TextView)view.findViewById(R.id.tmc_multitask_course_name);//课件名称
			ImageView courseCover = (ImageView) view.findViewById(R.id.tmc_multitask_course_item_cover_image);//课件封面
			ImageView isComplete = (ImageView) view.findViewById(R.id.tmc_multitask_course_item_is_cover_image);//是否完成
			
			if (materialInfo != null) {
				coursename.setText(materialInfo.getMaterialTitle());
			}
			
			// Example: with four items, position 3 titled 课程评估 gets the evaluation drawable and
			// its completion badge is left at the layout default. The same title at any earlier
			// position loads its cover normally.
			if (position == tmcCourseScos.size() - 1 
					&& materialInfo != null && "课程评估".equals(materialInfo.getMaterialTitle())) {
				courseCover.setImageResource(R.drawable.tmc_course_evaluate);
			} else {
				if (materialInfo != null) {
					Glide.with(mActivity).load(materialInfo.getCoverImageUrl()).
            			placeholder(R.drawable.graph_cover_default_img).
            			into(courseCover);
                }

				if (tmcCourseSco.getCompletedStatus().equals("COMPLETED")) {
					isComplete.setVisibility(View.VISIBLE);
				} else {
					isComplete.setVisibility(View.GONE);
				}
			}	
		}
        return view;
    }
}
