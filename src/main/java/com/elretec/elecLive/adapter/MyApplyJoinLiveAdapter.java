/*
 * Shows the current user's applications to join live sessions: one row per application with its
 * time, the session title and a coloured review status, inside a swipe-to-delete wrapper.
 * onCreateViewHolder wraps each inflated row in a SlidingDeleteMenu and tracks the last reported
 * menu in currentMenu, which all rows share. Taps on the row body go to onClick and taps on the
 * delete button go to onDelete. Both work through tags that onBindViewHolder sets on those views.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.elecLive.entity.ApplyJoinLive;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;

import java.text.SimpleDateFormat;

public class MyApplyJoinLiveAdapter extends ArrayWapperRecycleAdapter<ApplyJoinLive> {

    /**
     * May be null; then both row taps and delete taps are ignored.
     */
    OnClickListener listener;

    private SimpleDateFormat formateDate = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm");

    private SlidingDeleteMenu currentMenu;


    public MyApplyJoinLiveAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(ApplyJoinLive apply);

        void onDelete(ApplyJoinLive apply);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
        MyViewHolder holder = (MyViewHolder) arg0;
        ApplyJoinLive apply = getItem(arg1);
        holder.sliding_content.setTag(apply);
        holder.del_Btn.setTag(apply);
        holder.applyTime.setText(apply.addTime + "");
        holder.info.setText(apply.elecLiveTitle + "");
        // reviewStatus is read through null2Int. A value of 1 shows success on a green badge, 2
        // shows failure on a gray one, and any other value shows the under-review text in orange.
        if (CommonUtil.null2Int(apply.reviewStatus) == 1) {
            holder.status.setText("申请成功");
            holder.status.setBackgroundResource(R.drawable.eleclive_myapplyjoinlive_green_btn);
        } else if (CommonUtil.null2Int(apply.reviewStatus) == 2) {
            holder.status.setText("申请失败");
            holder.status.setBackgroundResource(R.drawable.eleclive_myapplyjoinlive_gray_btn);
        } else {
            holder.status.setText("审核中");
            holder.status.setBackgroundResource(R.drawable.eleclive_myapplyjoinlive_orange_btn);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View root = LayoutInflater.from(
                arg0.getContext()).inflate(R.layout.my_applyjoinlive_list_items, arg0, false);
        SlidingDeleteMenu menu = SlidingDeleteMenu.attatchView(getContext(), root, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu view, Boolean isOpen) {
                // When a menu reports isOpen false, a different menu recorded earlier is toggled
                // first, and then this one is stored. The adapter therefore tracks a single menu
                // across all rows.
                if (!isOpen) {
                    if (currentMenu != null && !currentMenu.equals(view)) {
                        currentMenu.toggle();
                    }
                    currentMenu = view;
                }
            }
        });
        // The menu, not the inflated root, becomes the holder's item view, and MyViewHolder looks
        // up its child views from it.
        return new MyViewHolder(menu);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView status;

        TextView info;

        TextView applyTime;

        View sliding_content;

        View del_Btn;

        public MyViewHolder(View view) {
            super(view);
            applyTime = (TextView) view.findViewById(R.id.applyTime);
            status = (TextView) view.findViewById(R.id.status);
            info = (TextView) view.findViewById(R.id.info);
            sliding_content = view.findViewById(R.id.sliding_content);
            del_Btn = view.findViewById(R.id.sliding_del_Btn);
            // Listeners are attached only when both views are found, but onBindViewHolder tags
            // both without a check, so the layout must provide them.
            if (del_Btn != null && sliding_content != null) {
                del_Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDelete((ApplyJoinLive) v.getTag());
                        }
                    }
                });
                sliding_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApplyJoinLive tag = (ApplyJoinLive) v.getTag();
                        if (listener != null) {
                            listener.onClick(tag);
                        }
                    }
                });
            }
        }
    }
}
