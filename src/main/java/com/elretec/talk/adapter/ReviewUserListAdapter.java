/*
 * Adapts a list of friend requests to rows with the requester's avatar, name, optional reason, and
 * agree and reject controls. The holder wires the click handlers once and remembers the agree
 * button's original layout text. onBindViewHolder tags the row (under a keyed tag) and both
 * buttons with the current entity. For a settled request it hides reject and reuses the agree
 * button as a status label. Clicks go to the OnClickListener passed to the constructor, and review
 * clicks only while reviewStatus is 0.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportApplyUserFriendEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class ReviewUserListAdapter extends ArrayWapperRecycleAdapter<ExportApplyUserFriendEntity> {


    //保留上一个展开的侧滑菜单对象
    private SlidingDeleteMenu currentMenu;
    OnClickListener listener;

    public ReviewUserListAdapter(Context context, OnClickListener callback) {
        super(context);
        this.listener=callback;
    }



    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportApplyUserFriendEntity obj=getItem(position);
        // The row's entity is stored with the layout id as key and read back with that same key by
        // the row click.
        holder.itemView.setTag(R.layout.talk_review_apply_friend_list_items,obj);
        holder.reject_tv.setTag(obj);
        holder.agree_tv.setTag(obj);
        holder.trueName.setText(obj.userName);
        // The reason is cleared when empty, because a recycled row would otherwise still show the
        // previous item's reason.
        if (!CommonUtil.isNullOrEmpty(obj.title))
        {
            holder.reason_tv.setText("理由: "+obj.title);
        }else {
            holder.reason_tv.setText("");
        }

        holder.avatar.load(obj.avatar);

        // For status 1 or 2 the reject button becomes INVISIBLE rather than GONE, so it keeps its
        // space, and the agree button's text turns into the result. The agree click stays wired
        // but does nothing, because the status is no longer 0.
        if(CommonUtil.null2Int(obj.reviewStatus) ==1){
            holder.reject_tv.setVisibility(View.INVISIBLE);
            holder.agree_tv.setText("已添加");
        }else if(CommonUtil.null2Int(obj.reviewStatus) ==2){
            holder.reject_tv.setVisibility(View.INVISIBLE);
            holder.agree_tv.setText("已拒绝");
        }else{
            holder.reject_tv.setVisibility(View.VISIBLE);
            // Restoring the text captured from the layout undoes a result label left by an earlier
            // bind of this holder.
            holder.agree_tv.setText(holder.agreeText);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talk_review_apply_friend_list_items, viewGroup, false);

        return new MyViewHolder(view);
    }


    public class  MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            avatar= (AutoLoadImageView) view.findViewById(R.id.avatar);
            trueName= (TextView) view.findViewById(R.id.trueName);
            reason_tv= (TextView) view.findViewById(R.id.reason_tv);
            agree_tv= (TextView) view.findViewById(R.id.agree_tv);
            // Read right after lookup, before any bind changes it, so agreeText holds the layout's
            // own label.
            agreeText = agree_tv.getText();
            reject_tv= (TextView) view.findViewById(R.id.reject_tv);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportApplyUserFriendEntity tag = (ExportApplyUserFriendEntity) v.getTag(R.layout.talk_review_apply_friend_list_items);
                    if (listener != null) {
                        listener.onClick(tag);
                    }

                }
            });



            agree_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportApplyUserFriendEntity tag= (ExportApplyUserFriendEntity) v.getTag();
                    if (listener!=null && CommonUtil.null2Int(tag.reviewStatus) ==0){
                        listener.onReview(tag,1);
                    }
                }
            });

            // Reject sends 2 to onReview and agree above sends 1, the same statuses that bind
            // shows as rejected and added.
            reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportApplyUserFriendEntity tag= (ExportApplyUserFriendEntity) v.getTag();
                    if (listener!=null && CommonUtil.null2Int(tag.reviewStatus) ==0){
                        listener.onReview(tag,2);
                    }

                }
            });

        }

        TextView trueName,reason_tv,agree_tv,reject_tv;

        CharSequence agreeText;

        AutoLoadImageView avatar;

    }



    public interface OnClickListener {

        public void  onClick(ExportApplyUserFriendEntity v);

        public void  onReview(ExportApplyUserFriendEntity v, int reviewStatus);

    }
}
