/*
 * Lists exam majors, with one text row per ExamMajor. A row is highlighted when its major code
 * matches the range or major selection held in ExamIndexActivity's static rangeStatus and
 * majorStatus fields. Rows are reused through a ViewHolder tag, and each getView sets both the
 * marker image and the background, so a recycled row never keeps an earlier highlight.
 */
package com.galmetra.android.defaults.ems.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.domain.ExamMajor;
import com.galmetra.android.defaults.ems.ui.ExamIndexActivity;

import java.util.List;

public class ExamMajorAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ExamMajor> mList;


    public ExamMajorAdapter(Context context, List<ExamMajor> list){
        this.mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return mList != null ? mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.exam_listview_major_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.textview = (TextView)convertView.findViewById(R.id.exam_listview_major_item_tv);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.exam_listview_major_item_img);
            viewHolder.itemRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.exam_major_relative);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ExamMajor examMajor = mList.get(position);
        viewHolder.textview.setText(examMajor.getMajor());
        // A row matches if its code equals either selection, so two rows can be highlighted at
        // once when range and major hold different codes. Both static fields are read on every
        // bind, so a change to them shows once the list redraws.
        if(ExamIndexActivity.rangeStatus.equals(examMajor.getMajorCode())
                || ExamIndexActivity.majorStatus.equals(examMajor.getMajorCode())){
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // A selected row shows the marker image on a fixed background color parsed from a hex
            // string. Unselected rows get the white color from resources.
            viewHolder.itemRelativeLayout.setBackgroundColor(Color.parseColor("#eef4fc"));
        }else{
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.itemRelativeLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
        }
        return convertView;
    }


    private class ViewHolder{
        TextView textview;
        ImageView imageView;
        RelativeLayout itemRelativeLayout;
    }
}
