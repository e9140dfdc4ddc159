/*
 * RecyclerView adapter that inflates adapter_activity_info_list for each row and passes taps on a
 * row's ll_group view to an optional OnRVItemClickCallBack, along with that row's position.
 * setList replaces the stored CourseInfoBean list and triggers a full redraw. The view holder
 * caches only the tappable group view.
 */
package com.galmetra.android.defaults.activity.pxb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.pxb.bean.CourseInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.MyViewHolder> {
    List<CourseInfoBean> list=new ArrayList<>();
    /**
     * A null or empty list is ignored, so the previous list stays and no redraw happens; this
     * method cannot be used to clear the rows.
     */
    public void setList(List<CourseInfoBean> list) {

        if(null==list||list.isEmpty()){
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Optional listener; while it is null, row taps are dropped.
     */
    OnRVItemClickCallBack onItemClickCallBack;
    /**
     * RecyclerView回调
     */
    public interface OnRVItemClickCallBack {
        void callBack(int position);
    }

    /**
     * 设置回调的监听方法
     *
     * @param onItemClickCallBack OnItemClickCallBack
     */
    public void setOnItemClickCallBack(OnRVItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llGroup;

        // 2.定义一个ViewHolder，将控件保存下来，提高运行效率
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            llGroup = itemView.findViewById(R.id.ll_group);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The listener is replaced on every bind, so a recycled holder reports the position it was
        // last bound to rather than an earlier one.
        holder.llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickCallBack!=null){
                    onItemClickCallBack.callBack(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1.创建View获得ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_activity_info_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
