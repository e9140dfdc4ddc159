/*
 * Adapts a list of group invitations to rows that show the group logo, the group name and the
 * inviter, with agree and reject controls. onCreateViewHolder inflates a plain row, and its holder
 * wires the click handlers once. onBindViewHolder stores the current entity on the row under a
 * keyed tag and on the two buttons under their plain tags. The handlers read those tags back and
 * forward to the OnClickListener passed to the constructor. Review clicks reach it only while the
 * item's reviewStatus is 0.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportInvitationImGroupEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class ReviewInvitationGroupListAdapter extends ArrayWapperRecycleAdapter<ExportInvitationImGroupEntity> {


    //保留上一个展开的侧滑菜单对象
    private SlidingDeleteMenu currentMenu;
    OnClickListener listener;

    public ReviewInvitationGroupListAdapter(Context context, OnClickListener callback) {
        super(context);
        this.listener=callback;
    }



    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportInvitationImGroupEntity obj=getItem(position);
        // The row's entity is stored with the layout id as key, and the row click reads it back
        // with the same key. View.setTag with a key needs an application resource id, which a
        // layout id is.
        holder.itemView.setTag(R.layout.talk_review_invitation_group_list_items,obj);
        holder.reject_tv.setTag(obj);
        holder.agree_tv.setTag(obj);
        holder.imGroupName.setText(obj.imGroupName);
        holder.reason_tv.setText("邀请人: "+obj.userName);
        // The avatar view here shows the group's logo field, not a user avatar.
        holder.avatar.load(obj.imGroupLogo);

        // Status 1 and 2 swap both buttons for a result label with its own text color. Any other
        // value shows the buttons, but only 0 lets their clicks through.
        if(CommonUtil.null2Int(obj.reviewStatus) ==1){
            holder.reject_tv.setVisibility(View.GONE);
            holder.agree_tv.setVisibility(View.GONE);
            holder.result_tv.setVisibility(View.VISIBLE);
            holder.result_tv.setText("已同意");
            holder.result_tv.setTextColor(Color.parseColor("#13BD68"));
        }else if(CommonUtil.null2Int(obj.reviewStatus) ==2){
            holder.reject_tv.setVisibility(View.GONE);
            holder.agree_tv.setVisibility(View.GONE);
            holder.result_tv.setVisibility(View.VISIBLE);
            holder.result_tv.setTextColor(Color.parseColor("#595959"));
            holder.result_tv.setText("已拒绝");
        }else{
            // Every branch sets all three views, so a recycled row drops its previous item's
            // state.
            holder.reject_tv.setVisibility(View.VISIBLE);
            holder.agree_tv.setVisibility(View.VISIBLE);
            holder.result_tv.setVisibility(View.GONE);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talk_review_invitation_group_list_items, viewGroup, false);

        return new MyViewHolder(view);
    }


    public class  MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            avatar= (AutoLoadImageView) view.findViewById(R.id.avatar);
            imGroupName= (TextView) view.findViewById(R.id.imGroupName);
            reason_tv= (TextView) view.findViewById(R.id.reason_tv);
            agree_tv= (TextView) view.findViewById(R.id.agree_tv);
            reject_tv= (TextView) view.findViewById(R.id.reject_tv);
            result_tv= (TextView) view.findViewById(R.id.result_tv);

            // The row click forwards the item whatever its review status, unlike the two buttons
            // below.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportInvitationImGroupEntity tag = (ExportInvitationImGroupEntity) v.getTag(R.layout.talk_review_invitation_group_list_items);
                    if (listener != null) {
                        listener.onClick(tag);
                    }
                }
            });



            // Agree sends 1 and reject below sends 0 to onReview, and only for items whose status
            // is still 0.
            agree_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportInvitationImGroupEntity tag= (ExportInvitationImGroupEntity) v.getTag();
                    if (listener!=null && CommonUtil.null2Int(tag.reviewStatus) ==0){
                        listener.onReview(tag,1);
                    }
                }
            });

            reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportInvitationImGroupEntity tag= (ExportInvitationImGroupEntity) v.getTag();
                    if (listener!=null && CommonUtil.null2Int(tag.reviewStatus) ==0){
                        listener.onReview(tag,0);
                    }

                }
            });

        }

        TextView imGroupName,reason_tv,agree_tv,reject_tv,result_tv;

        AutoLoadImageView avatar;

    }





    public interface OnClickListener {

        public void  onClick(ExportInvitationImGroupEntity v);

        public void  onReview(ExportInvitationImGroupEntity v, int reviewStatus);

    }
}
