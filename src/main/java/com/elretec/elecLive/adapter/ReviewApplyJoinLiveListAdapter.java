/*
 * Lists applications to join live sessions for a reviewer. Each row shows the applicant's avatar,
 * the name with the session title, the stated reason, and either agree/reject buttons or the final
 * result. Rows sit in a SlidingDeleteMenu, and currentMenu, shared across rows, tracks the last
 * reported menu. onBindViewHolder tags the row body, the delete button and both review buttons
 * with the application. The listeners built once per holder read that tag back to call onClick,
 * onDelete or onReview.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.graphics.Color;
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
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class ReviewApplyJoinLiveListAdapter extends ArrayWapperRecycleAdapter<ApplyJoinLive> {

    OnClickListener listener;

    private SimpleDateFormat formateDate = new SimpleDateFormat(
            "yyyy/MM/dd ");

    private SlidingDeleteMenu currentMenu;


    public ReviewApplyJoinLiveListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * onReview receives 1 for agree and 2 for reject, the same codes that onBindViewHolder reads
     * from reviewStatus.
     */
    public interface OnClickListener {
        void onClick(ApplyJoinLive apply);

        void onDelete(ApplyJoinLive apply);

        void onReview(ApplyJoinLive apply, int result);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
        MyViewHolder holder = (MyViewHolder) arg0;
        ApplyJoinLive apply = getItem(arg1);
        holder.sliding_content.setTag(apply);
        holder.del_Btn.setTag(apply);
        holder.reject_tv.setTag(apply);
        holder.agree_tv.setTag(apply);
        holder.title.setText(String.format("%s[%S]", apply.applyuserName, apply.elecLiveTitle));
        holder.reason_tv.setText(apply.info + "");
        // Loaded without display options, unlike the circular avatars in the other adapters.
        holder.avatar.load(apply.applyuserFaceUrl);
        // Status 1 and 2 are final: the buttons are hidden, and result_tv shows agreed in green or
        // rejected in gray. Any other value, including 0, shows the buttons and hides result_tv.
        // Each branch sets every visibility, so a recycled row carries nothing over.
        if (CommonUtil.null2Int(apply.reviewStatus) == 1) {
            holder.reject_tv.setVisibility(View.GONE);
            holder.agree_tv.setVisibility(View.GONE);
            holder.result_tv.setVisibility(View.VISIBLE);
            holder.result_tv.setText("已同意");
            holder.result_tv.setTextColor(Color.parseColor("#13BD68"));
        } else if (CommonUtil.null2Int(apply.reviewStatus) == 2) {
            holder.reject_tv.setVisibility(View.GONE);
            holder.agree_tv.setVisibility(View.GONE);
            holder.result_tv.setVisibility(View.VISIBLE);
            holder.result_tv.setTextColor(Color.parseColor("#595959"));
            holder.result_tv.setText("已拒绝");
        } else {
            holder.reject_tv.setVisibility(View.VISIBLE);
            holder.agree_tv.setVisibility(View.VISIBLE);
            holder.result_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View root = LayoutInflater.from(
                arg0.getContext()).inflate(R.layout.eleclive_review_apply_joinlive_list_items, arg0, false);
        SlidingDeleteMenu menu = SlidingDeleteMenu.attatchView(getContext(), root, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu view, Boolean isOpen) {
                // A different menu recorded earlier is toggled when this one reports isOpen false,
                // and then this one becomes currentMenu.
                if (!isOpen) {
                    if (currentMenu != null && !currentMenu.equals(view)) {
                        currentMenu.toggle();
                    }
                    currentMenu = view;
                }
            }
        });
        return new MyViewHolder(menu);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        AutoLoadImageView avatar;
        TextView title;
        TextView reason_tv;
        TextView reject_tv;
        TextView agree_tv;
        TextView result_tv;

        View sliding_content;

        View del_Btn;

        public MyViewHolder(View view) {
            super(view);
            avatar = (AutoLoadImageView) view.findViewById(R.id.avatar);
            title = (TextView) view.findViewById(R.id.title);
            reason_tv = (TextView) view.findViewById(R.id.reason_tv);
            agree_tv = (TextView) view.findViewById(R.id.agree_tv);
            reject_tv = (TextView) view.findViewById(R.id.reject_tv);
            result_tv = (TextView) view.findViewById(R.id.result_tv);
            sliding_content = view.findViewById(R.id.sliding_content);
            del_Btn = view.findViewById(R.id.sliding_del_Btn);
            // The delete and row listeners need both views to be found; onBindViewHolder tags them
            // without checks, so the layout must have them.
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
            // agree_tv and reject_tv are used outside the null check, so they must exist in the
            // layout. A review fires only while null2Int(reviewStatus) is 0; a row with status 3
            // shows the buttons, but a tap sends nothing.
            agree_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyJoinLive tag = (ApplyJoinLive) v.getTag();
                    if (listener != null && CommonUtil.null2Int(tag.reviewStatus)==0) {
                        listener.onReview(tag,1);
                    }
                }
            });
            // Same guard as agree, sending 2 for a rejection.
            reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplyJoinLive tag = (ApplyJoinLive) v.getTag();
                    if (listener != null && CommonUtil.null2Int(tag.reviewStatus)==0) {
                        listener.onReview(tag,2);
                    }
                }
            });
        }
    }
}
