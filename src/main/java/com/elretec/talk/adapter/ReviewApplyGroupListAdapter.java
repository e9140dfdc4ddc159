/*
 * Adapts a list of group join applications to rows with agree and reject controls, each row
 * wrapped in a sliding menu that exposes a delete button. onCreateViewHolder wraps the inflated
 * layout with SlidingDeleteMenu and builds the holder from that wrapper, and the holder's
 * constructor wires the click handlers once. onBindViewHolder then tags every clickable view with
 * the current entity, so those handlers read whichever item the recycled row now shows. Clicks go
 * to the OnClickListener passed to the constructor, and review clicks reach it only while the
 * item's reviewStatus is 0. All rows share one currentMenu field.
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
import com.elretec.talk.entity.ExportApplyImgroupEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class ReviewApplyGroupListAdapter extends ArrayWapperRecycleAdapter<ExportApplyImgroupEntity>  {


    //保留上一个展开的侧滑菜单对象
    private SlidingDeleteMenu currentMenu;
    /**
     * Receives delete, row and review clicks; every handler checks it for null, so a null callback
     * leaves the rows inert.
     */
    OnClickListener listener;

    public ReviewApplyGroupListAdapter(Context context, OnClickListener callback) {
        super(context);
        this.listener=callback;
    }



    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportApplyImgroupEntity obj=getItem(position);
        // Tags are reset on each bind because the click handlers are created once per holder and
        // must follow the item shown now, not the one the holder first displayed.
        holder.sliding_content.setTag(obj);
        holder.del_Btn.setTag(obj);
        holder.reject_tv.setTag(obj);
        holder.agree_tv.setTag(obj);
        holder.imGroupName.setText(obj.imGroupName);
        holder.reason_tv.setText("我是: " + obj.userName+"\n"+obj.title);
        holder.avatar.load(obj.avatar);

        // Status 1 and 2 replace both buttons with a fixed result label in its own text color. Any
        // other value, including whatever null2Int yields for a missing status, shows the buttons.
        // A status such as 3 therefore shows buttons whose clicks are ignored, because the
        // handlers require exactly 0.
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
            // Visibility is set for all three views in every branch, so a recycled row never keeps
            // the state of its previous item.
            holder.reject_tv.setVisibility(View.VISIBLE);
            holder.agree_tv.setVisibility(View.VISIBLE);
            holder.result_tv.setVisibility(View.GONE);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talk_review_apply_group_list_items, viewGroup, false);
        // When the callback reports isopen as false, any other menu held in currentMenu is toggled
        // before this menu replaces it. The same menu instance reporting again is not toggled.
        SlidingDeleteMenu menu = SlidingDeleteMenu.attatchView(getContext(), view, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu menu, Boolean isopen) {
            if (!isopen) {
                if (currentMenu != null && !currentMenu.equals(menu))
                    currentMenu.toggle();
                currentMenu = menu;
            }
            }
        });
        // The holder gets the wrapper returned by attatchView, not the bare inflated layout, so
        // its findViewById lookups search from the wrapper.
        return new MyViewHolder(menu);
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
            sliding_content= view.findViewById(R.id.sliding_content);
            del_Btn=view.findViewById(R.id.sliding_del_Btn);

            // Delete and row clicks are wired only when both views are found; the agree and reject
            // lookups below have no such check.
            if (del_Btn != null && sliding_content!=null) {
                del_Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDelete((ExportApplyImgroupEntity) v.getTag());
                        }
                    }
                });
                sliding_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExportApplyImgroupEntity tag = (ExportApplyImgroupEntity) v.getTag();
                        if (listener != null) {
                            listener.onClick(tag);
                        }

                    }
                });
            }
            // Agree sends 1 and reject below sends 0 to onReview. Both are ignored once the item
            // has any status other than 0.
            agree_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportApplyImgroupEntity tag= (ExportApplyImgroupEntity) v.getTag();
                    if (listener!=null && CommonUtil.null2Int(tag.reviewStatus) ==0){
                            listener.onReview(tag,1);
                    }
                }
            });

            reject_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportApplyImgroupEntity tag= (ExportApplyImgroupEntity) v.getTag();
                    if (listener!=null && CommonUtil.null2Int(tag.reviewStatus) ==0){
                        listener.onReview(tag,0);
                    }

                }
            });


        }

        View sliding_content,del_Btn;

        TextView imGroupName,reason_tv,agree_tv,reject_tv,result_tv;

        AutoLoadImageView avatar;

    }



    public interface OnClickListener {
        public void  onDelete(ExportApplyImgroupEntity v);

        public void  onClick(ExportApplyImgroupEntity v);

        public void  onReview(ExportApplyImgroupEntity v, int reviewStatus);

    }
}
